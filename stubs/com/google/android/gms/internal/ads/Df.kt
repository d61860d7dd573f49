// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; a built ad component (z: its failure listener, zzb: its request parameters).
package com.google.android.gms.internal.ads

class Df(
    @JvmField val executor: sf?,
    @JvmField val config: Mi,
    @JvmField val module: Fi?,
    @JvmField val loader: Bh?,
    @JvmField val flag: zk,
    @JvmField val adConfig: xq?,
    @JvmField val request: mq?
) {
    @JvmField val z = Slot(Lh())

    fun zzb(): hh = hh(request, Builder())

    class Slot(private val value: Any?) {
        fun zzb(): Any? = value
    }

    class Builder : zh {
        override fun a(request: mq?) = this
        override fun c(config: xq?) = this
        override fun B1(): Df = Df(null, Mi(0), null, null, zk(0, false), null, null)
    }
}
