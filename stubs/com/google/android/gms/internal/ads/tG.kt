// Stands in for Fresco's counting memory cache under its shrunk name: b holds the map of exclusive
// entries, j hands back the value reference of an orphan that no client uses any more (to close),
// h and f are its cache-parameter refresh and eviction steps, with no parameters or size limit here.
package com.google.android.gms.internal.ads

import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.cache.CountingMemoryCache

class tG {
    @JvmField
    var b: Any? = null

    fun j(entry: CountingMemoryCache.Entry<Any, Any>): CloseableReference<Any>? =
        if (entry.isOrphan && entry.clientCount == 0) entry.valueRef else null

    fun h() {}

    fun f() {}
}
