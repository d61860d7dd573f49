// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its assertions.
package com.google.android.gms.internal.ads

object bt {
    @JvmStatic
    fun d0(condition: Boolean) {
        check(condition)
    }
}
