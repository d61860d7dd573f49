// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the app-open loader's flag c (report through the request's own
// tracker); o() gives its value.
package com.google.android.gms.internal.ads

class K7_2(private val value: Any?) {
    fun o(): Any? = value

    companion object {
        @JvmField val c = K7_2(false)
    }
}
