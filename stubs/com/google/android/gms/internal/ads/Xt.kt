// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; e0 maps a future's value through a function on an executor.
package com.google.android.gms.internal.ads

import com.google.common.base.Function
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

object Xt {
    @JvmStatic
    fun e0(future: ListenableFuture<*>, function: Function<Any?, Any?>, executor: Executor): ListenableFuture<Any?> =
        @Suppress("UNCHECKED_CAST") Futures.transform(future as ListenableFuture<Any?>, function, executor)
}
