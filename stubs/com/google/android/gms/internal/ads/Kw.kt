// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; b is the empty output prefix of a key, E reports a failure.
package com.google.android.gms.internal.ads

object Kw {
    @JvmField val b = ByteArray(0)

    @JvmStatic fun E(tag: String, code: Int, e: Throwable?) {}
}
