// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its ad loader (load a request under a name) and its combined-futures result.
package com.google.android.gms.internal.ads

import ads.client.AdRequestInfo
import com.google.common.util.concurrent.ListenableFuture

class Bh() {
    constructor(executor: Hr, owner: Any?, extra: Any?, first: kw, futures: List<ListenableFuture<Any>?>, second: kw) : this()

    /** Its executor holder (c), server response holder (d) and reporter (e), for app/ads/AdDispatcher. */
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null
    @JvmField var e: Any? = null

    fun e(request: AdRequestInfo?, name: String?, options: Oo, callback: cl_2) {}
}
