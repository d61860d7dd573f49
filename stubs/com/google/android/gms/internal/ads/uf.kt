// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; a built ad component: y gives its failure listener, zzb() its
// request info (l its request, f the step that runs after a failed load).
package com.google.android.gms.internal.ads

class uf(@JvmField val y: Provider, private val info: Info) {
    fun zzb(): Info = info

    class Provider(private val value: Any?) {
        fun zzb(): Any? = value
    }

    class Info(@JvmField val l: Any?, @JvmField val f: Step)

    open class Step {
        open fun B1() {}
    }
}
