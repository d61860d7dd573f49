// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; a rewarded ad loader's listener (d0: failure, i: loaded).
package com.google.android.gms.internal.ads

open class Dq : Lh() {
    open fun i() {}
}
