// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the flag-signal role's flags: the package-name switch (b), the
// module flavour (c) and the refresh interval in ms (d); o() gives the flag's value.
package com.google.android.gms.internal.ads

class P7_2(private val value: Any?) {
    fun o(): Any? = value

    companion object {
        @JvmField val b = P7_2(false)
        @JvmField val c = P7_2("")
        @JvmField val d = P7_2(3600000L)
    }
}
