// Stands in for Google Play services' ad loading (play-services-ads internals, not served), known to
// ads/loader/AdLoaderHelper by this name: the flag store; a flag not set remotely reads its default.
package adsclient

import com.google.android.gms.internal.ads.m7_2

class AdsFlags {
    val store = Store()

    class Store {
        fun get(flag: m7_2): Any? = flag.defaultValue
    }

    companion object {
        @JvmStatic val instance = AdsFlags()
    }
}
