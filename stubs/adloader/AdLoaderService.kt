// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this name: the
// loader of an ad unit that builds a request and hands out the request's pending future (none here).
package adloader

import android.os.Bundle
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class AdLoaderService(@JvmField val adUnitId: String?) {
    fun buildRequest(adUnitId: String?, extras: Any?, format: String?, a: Any?, b: Any?, bundle: Bundle): Built = Built()

    class Built {
        @JvmField val request = Request()
    }

    class Request {
        fun zzb(): ListenableFuture<*> = Futures.immediateFuture(null)
    }
}
