// Stands in for Google Play services' ad loading (play-services-ads internals, not served), known to
// ads/loader/AdLoaderHelper by this name: the SDK's error log.
package adsutil

import android.util.Log

object AdLog {
    @JvmStatic
    fun error(message: String, error: Throwable?) {
        Log.e("Ads", message, error)
    }
}
