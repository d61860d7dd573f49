// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the ad's event forwarder; d is the listener it forwards to.
package com.google.android.gms.internal.ads

class ri {
    @JvmField var d: dq? = null
}
