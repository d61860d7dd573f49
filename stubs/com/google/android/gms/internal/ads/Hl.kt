// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; a runnable that tells a listener of a loaded ad (its kind).
package com.google.android.gms.internal.ads

class Hl(private val listener: Dq, private val kind: Int) : Runnable {
    override fun run() {}
}
