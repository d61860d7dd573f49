// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; a loaded rewarded ad (the same shape as a loaded app-open ad).
package com.google.android.gms.internal.ads

typealias Lk = Xg
