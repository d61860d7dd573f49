// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the function the flag-signal role maps the fetched flags through
// (kind 0); it gives no value on.
package com.google.android.gms.internal.ads

import com.google.common.base.Function

class bc(private val owner: Any?, private val kind: Int) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? = null
}
