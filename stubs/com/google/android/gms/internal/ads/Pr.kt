// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: an event reporter (b: report).
package com.google.android.gms.internal.ads

class Pr {
    fun b(event: Any?) {}
}
