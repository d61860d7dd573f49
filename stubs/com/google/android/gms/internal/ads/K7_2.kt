// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its flags (d: whether engine failures are reported).
package com.google.android.gms.internal.ads

object K7_2 {
    @JvmField
    val d = Flag(false)

    class Flag(private val value: Any) {
        fun o(): Any = value
    }
}
