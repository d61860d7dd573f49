// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; a small config value of the ad component (its kind).
package com.google.android.gms.internal.ads

class Mi(@JvmField val kind: Int)
