// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the empty extension registry (c) of message parsing.
package com.google.android.gms.internal.ads

object MB {
    @JvmField val c = Any()
}
