// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; a native ad's media content.
package com.google.android.gms.internal.ads

class n8_2(@JvmField val source: Any?, @JvmField val kind: Int)
