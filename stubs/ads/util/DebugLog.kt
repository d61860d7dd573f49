// Stands in for the AdMob SDK's (play-services-ads, not served) internal log.
package ads.util

import android.util.Log

object DebugLog {
    @JvmStatic
    fun debug(message: String) {
        Log.d("Ads", message)
    }

    @JvmStatic
    fun warn(message: String) {
        Log.w("Ads", message)
    }

    @JvmStatic
    @JvmOverloads
    fun error(message: String, cause: Throwable? = null) {
        Log.e("Ads", message, cause)
    }

    @JvmStatic
    fun errorWithCause(message: String, cause: Throwable?) {
        Log.e("Ads", message, cause)
    }
}
