// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its executors (a: a background service, f: a direct executor).
package com.google.android.gms.internal.ads

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.Executor

object vd_2 {
    @JvmField
    val a = Service()

    @JvmField
    val f: Executor = Executor { it.run() }

    class Service {
        fun a(task: Runnable): ListenableFuture<Any?> {
            val future = SettableFuture.create<Any?>()
            task.run()
            future.set(null)
            return future
        }
    }
}
