// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the signal message's default instance (b) and registry (c).
package com.google.android.gms.internal.ads

object dB {
    @JvmField val b = a4_2()
    @JvmField val c: Any = MB.c
}
