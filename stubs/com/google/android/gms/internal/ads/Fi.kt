// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; the ad component's loader module.
package com.google.android.gms.internal.ads

class Fi
