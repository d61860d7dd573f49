// Stands in for the attribution SDK under io.callavan.sdk (no artifact under this name), known to
// ads/loader/AdLoaderHelper by this name: its factory of the SDK logger, which writes to logcat.
package factory

import android.util.Log
import io.callavan.sdk.P_2

object LogProvider {
    private val logger = object : P_2 {
        override fun a(message: String, vararg args: Any?) {
            Log.v("Attribution", String.format(message, *args))
        }

        override fun d(message: String, vararg args: Any?) {
            Log.d("Attribution", String.format(message, *args))
        }
    }

    @JvmStatic fun getLogger(): P_2 = logger
}
