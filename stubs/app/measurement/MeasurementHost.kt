// Stands in for Google Analytics for Firebase's (play-services-measurement) internal service host:
// its context and its log with a warning channel. Its internals are obfuscated.
package app.measurement

import android.content.Context
import android.util.Log

class MeasurementHost(@JvmField val context: Context) {
    class Channel {
        fun log(message: String) {
            Log.w("FA", message)
        }

        fun log(message: String, arg: Any?) {
            Log.w("FA", "$message: $arg")
        }

        fun logWithError(error: Throwable, message: String) {
            Log.w("FA", message, error)
        }
    }

    class Logger {
        @JvmField
        val warning = Channel()
    }

    @JvmField
    val logger = Logger()

    companion object {
        @JvmStatic
        fun checkInitialized(logger: Logger?) {
            checkNotNull(logger) { "Component not created" }
        }
    }
}
