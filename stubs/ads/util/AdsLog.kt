// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known to the app by
// this name: its logger.
package ads.util

import android.util.Log

object AdsLog {
    @JvmStatic
    fun trace(message: String) {
        Log.v("Ads", message)
    }
}
