// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; the proxy of a native ad image held by another process.
package com.google.android.gms.internal.ads

import android.os.IBinder

class q8(@JvmField val binder: IBinder) : r8_2
