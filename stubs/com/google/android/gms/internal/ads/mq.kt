// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; an ad load's request.
package com.google.android.gms.internal.ads

class mq
