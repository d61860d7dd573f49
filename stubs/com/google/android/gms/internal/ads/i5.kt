// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; the source of a cached file read.
package com.google.android.gms.internal.ads

class i5
