// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the flag loader; b sends the signal payload and gives its answer.
package com.google.android.gms.internal.ads

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import org.json.JSONObject

open class ja_2 {
    open fun b(payload: JSONObject): ListenableFuture<*> = Futures.immediateFuture(null)
}
