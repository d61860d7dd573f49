// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the load-outcome report builder the loader fills (a success,
// c response, l info, e exception, f error); H1() builds it.
package com.google.android.gms.internal.ads

open class Kr {
    @JvmField val fields = LinkedHashMap<String, Any?>()

    fun a(success: Boolean) { fields["success"] = success }
    fun c(response: Any?) { fields["response"] = response }
    fun l(info: Any?) { fields["info"] = info }
    fun e(error: Throwable?) { fields["exception"] = error }
    fun f(error: Any?) { fields["error"] = error }
    fun H1(): Any = LinkedHashMap(fields)
}
