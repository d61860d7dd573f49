// Stands in for a shrunk class of Google Play services' ad loading (play-services-ads internals, not served),
// known to ads/loader/AdLoaderHelper by this name; the loader's outcome reporter; b sends a built report.
package com.google.android.gms.internal.ads

open class Pr {
    open fun b(report: Any?) {}
}
