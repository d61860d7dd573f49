// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; a runnable that tells a callback's listener of a loaded ad (its kind).
package com.google.android.gms.internal.ads

class bh(private val owner: Any?, private val kind: Int) : Runnable {
    override fun run() {}
}
