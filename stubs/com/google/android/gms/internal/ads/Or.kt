// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the request's own outcome tracker (g response, e info, c error,
// a report, h send).
package com.google.android.gms.internal.ads

open class Or {
    open fun g(response: Any?) {}
    open fun e(info: Any?) {}
    open fun c(error: Any?) {}
    open fun a(report: Kr) {}
    open fun h() {}
}
