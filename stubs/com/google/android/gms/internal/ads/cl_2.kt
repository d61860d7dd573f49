// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: a merged class: an ad load's callback, and the key bytes of its crypto keys (b).
package com.google.android.gms.internal.ads

class cl_2(@JvmField val target: Any?, @JvmField val kind: Int) {
    @JvmField
    var b: Any? = null

    /** The load's result: g the ad, zza no ad (for app/ads/AdDispatcher). */
    @JvmField
    var result: Any? = null

    fun g(ad: Any?) {
        result = ad
    }

    fun zza() {
        result = null
    }
}
