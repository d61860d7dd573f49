// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its flags (d: whether engine failures are reported; c: whether the app-open loader reports
// through the request's own tracker).
package com.google.android.gms.internal.ads

object K7_2 {
    @JvmField
    val d = Flag(false)

    /** Whether the app-open loader reports through the request's own tracker. */
    @JvmField
    val c = Flag(false)

    class Flag(private val value: Any) {
        fun o(): Any = value
    }
}
