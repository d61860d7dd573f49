// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; a native ad loader (G: its request parameters, C: its failure listener).
package com.google.android.gms.internal.ads

class nf(@JvmField val G: Df.Slot, @JvmField val C: Df.Slot)
