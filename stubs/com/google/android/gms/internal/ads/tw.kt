// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; b is the future that is done at once with no value.
package com.google.android.gms.internal.ads

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

object tw {
    @JvmField val b: ListenableFuture<Any?> = Futures.immediateFuture(null)
}
