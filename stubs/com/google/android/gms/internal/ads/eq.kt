// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the app-open ad loader: b its executor, d its listener, e the
// pending component, h_2 its reporter, j the running load; b(cq) takes a component builder.
package com.google.android.gms.internal.ads

import java.util.concurrent.Executor

class eq(@JvmField val b: Executor, @JvmField val d: dq, @JvmField val e: Ref, @JvmField val h_2: Pr) {
    @JvmField var j: Any? = null

    fun b(builder: cq): cq = builder

    class Ref(@JvmField var value: Any?) {
        fun E1(): Any? = value
    }
}
