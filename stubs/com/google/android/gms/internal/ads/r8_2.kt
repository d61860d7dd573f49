// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; the remote interface of a native ad image.
package com.google.android.gms.internal.ads

interface r8_2
