// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; w turns a load exception into the error given to listeners.
package com.google.android.gms.internal.ads

import adsclient.AdErrorInfo

object bt {
    @JvmStatic fun w(e: Throwable, request: Any?): AdErrorInfo = AdErrorInfo(0, e.message ?: "Internal error.")
}
