// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; an executor holder (a: its executor).
package com.google.android.gms.internal.ads

import java.util.concurrent.Executor

class sf(@JvmField val executor: Executor) {
    fun a(): Executor = executor
}
