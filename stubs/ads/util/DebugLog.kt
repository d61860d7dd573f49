// Stands in for Google Mobile Ads SDK internals (its signal generator's web view start-up; obfuscated, not on the build),
// known here by this name, which app/compat/MultiTypeWrapper (its signal-generator callback) logs through.
package ads.util

import android.util.Log

object DebugLog {
    fun debug(message: String) {
        Log.d("Ads", message)
    }

    fun error(message: String, t: Throwable) {
        Log.e("Ads", message, t)
    }
}
