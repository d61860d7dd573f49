// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; an ad component builder (a: its request, c: its config, B1: build).
package com.google.android.gms.internal.ads

interface zh {
    fun a(request: mq?): zh
    fun c(config: xq?): zh
    fun B1(): Df
}
