// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; an ad component builder; B1() builds the component.
package com.google.android.gms.internal.ads

class cq(private val component: uf) {
    fun B1(): uf = component
}
