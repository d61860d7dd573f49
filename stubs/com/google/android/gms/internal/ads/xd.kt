// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: a JavaScript engine load failure callback (zza).
package com.google.android.gms.internal.ads

interface xd {
    fun zza()
}
