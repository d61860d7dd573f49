// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the flag table; L7 says whether the loaded ad takes the loader's listener.
package com.google.android.gms.internal.ads

object q7_2 {
    @JvmField val L7 = m7_2(false)
}
