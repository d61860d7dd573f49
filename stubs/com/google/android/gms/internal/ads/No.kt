// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the load's settable result: g the ad, zza() no ad.
package com.google.android.gms.internal.ads

open class No {
    @JvmField var result: Any? = null

    open fun g(ad: Any?) {
        result = ad
    }

    open fun zza() {
        result = null
    }
}
