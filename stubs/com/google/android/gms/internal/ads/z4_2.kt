// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; a holder whose b is the ad's event forwarder (ri).
package com.google.android.gms.internal.ads

class z4_2(@JvmField val b: Any?)
