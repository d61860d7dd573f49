// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; a flag holder of the ad component (its kind and value).
package com.google.android.gms.internal.ads

class zk(@JvmField val kind: Int, @JvmField val value: Boolean)
