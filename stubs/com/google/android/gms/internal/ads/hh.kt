// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; an ad request's parameters (l: its request, f: its builder).
package com.google.android.gms.internal.ads

class hh(@JvmField val l: Any?, @JvmField val f: zh)
