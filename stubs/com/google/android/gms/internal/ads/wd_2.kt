// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: a pending result (a: its future; b: completes it).
package com.google.android.gms.internal.ads

import com.google.common.util.concurrent.SettableFuture

open class wd_2 {
    @JvmField
    val a: SettableFuture<Any?> = SettableFuture.create()

    fun b(value: Any?) {
        a.set(value)
    }
}
