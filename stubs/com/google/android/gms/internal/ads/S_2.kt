// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its media player's extractors factory.
package com.google.android.gms.internal.ads

import android.net.Uri

interface S_2 {
    fun d(uri: Uri?, headers: Map<*, *>?): Array<O_2>
}
