// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: a source of a pending ad request's future.
package com.google.android.gms.internal.ads

import com.google.common.util.concurrent.ListenableFuture

interface ew {
    fun zza_3(): ListenableFuture<*>
}
