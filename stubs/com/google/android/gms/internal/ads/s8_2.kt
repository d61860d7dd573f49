// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; a native ad image as the app sees it.
package com.google.android.gms.internal.ads

class s8_2(@JvmField val image: r8_2)
