// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this
// name: its assertions (d0) and its load-error mapping (w, for ads/loader/AdLoaderHelper).
package com.google.android.gms.internal.ads

import adsclient.AdErrorInfo

object bt {
    @JvmStatic
    fun d0(condition: Boolean) {
        check(condition)
    }

    /** Turns a load exception into the error given to listeners. */
    @JvmStatic
    fun w(e: Throwable, request: Any?): AdErrorInfo = AdErrorInfo(0, e.message ?: "Internal error.")
}
