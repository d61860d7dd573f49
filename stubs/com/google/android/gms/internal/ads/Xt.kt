// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its collection preconditions (j) and its future transform (e0, for ads/loader/AdLoaderHelper).
package com.google.android.gms.internal.ads

import com.google.common.base.Function
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

object Xt {
    /** Maps a future's value through a function on an executor. */
    @JvmStatic
    fun e0(future: ListenableFuture<*>, function: Function<Any?, Any?>, executor: Executor): ListenableFuture<Any?> =
        @Suppress("UNCHECKED_CAST") Futures.transform(future as ListenableFuture<Any?>, function, executor)

    /** Checks that a builder's required [value] of [type] was set. */
    @JvmStatic
    fun I(type: Class<*>, value: Any?) {
        checkNotNull(value) { type.canonicalName + " must be set" }
    }

    @JvmStatic
    fun j(value: Int, name: String) {
        require(value >= 0) { "$name cannot be negative but was: $value" }
    }
}
