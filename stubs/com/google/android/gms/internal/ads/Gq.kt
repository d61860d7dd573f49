// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to app/ads/AdDispatcher by this name; a rewarded ad loader (b: its executor, and its builder for a request; d: its listener; e: its current component; g: its reporter).
package com.google.android.gms.internal.ads

import java.util.concurrent.Executor

class Gq(@JvmField val b: Executor, @JvmField val d: Dq, @JvmField val g: Pr) {
    @JvmField val e = Current()

    fun b(request: Fq): zh = Df.Builder()

    class Current {
        @JvmField var component: Df? = null

        fun E1(): Any? = component
    }
}
