// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the app-open loader's listener; d0 takes a load failure.
package com.google.android.gms.internal.ads

import adsclient.AdErrorInfo

open class dq {
    open fun d0(error: AdErrorInfo) {}
}
