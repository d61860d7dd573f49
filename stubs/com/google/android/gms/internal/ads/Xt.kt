// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its collection preconditions.
package com.google.android.gms.internal.ads

object Xt {
    @JvmStatic
    fun j(value: Int, name: String) {
        require(value >= 0) { "$name cannot be negative but was: $value" }
    }
}
