// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its native video web view client's listener (C: progress, U: load finished or failed).
package com.google.android.gms.internal.ads

interface Ve_2 {
    fun C(i: Int)

    fun U(description: String?, errorCode: Int, failingUrl: String?, loaded: Boolean)
}
