// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; a runnable of kind 5 that hands a load error to the loader's
// listener on the loader's executor.
package com.google.android.gms.internal.ads

class Sm(private val owner: Any?, private val kind: Int, private val error: Any?) : Runnable {
    override fun run() {}
}
