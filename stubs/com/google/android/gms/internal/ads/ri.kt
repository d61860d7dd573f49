// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the ad's event forwarder; d is the listener it forwards to; b and e
// are the server response and the loader's listener (for app/ads/AdDispatcher).
package com.google.android.gms.internal.ads

class ri {
    @JvmField var d: dq? = null
    @JvmField var b: Any? = null
    @JvmField var e: Any? = null
}
