// Stands in for Google Analytics for Firebase's (play-services-measurement) internal service
// component and its deferred-deep-link response callback (obfuscated, not to be had by name):
// app/analytics/deeplink/CallbackAdapter reads its logger, preferences, deep-link handler and
// event logger.
package measurement

import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

interface NetworkResponseListener {
    fun onNetworkResponse(status: Int, error: Throwable?, body: ByteArray?)
}

class Measurement(@JvmField val context: Context) {
    @JvmField val logger = Logger()
    @JvmField val preferences = Preferences()
    @JvmField val deepLinkHandler = DeepLinkHandler(this)
    @JvmField var eventLogger = EventLogger()

    class Level(private val priority: Int) {
        fun log(message: String) { Log.println(priority, "FA", message) }
        fun logArg(arg: Any?, message: String) = log("$message: $arg")
        fun logTwoArgs(first: Any?, message: String, second: Any?) = log("$message: $first, $second")
        fun logThreeArgs(first: Any?, message: String, second: Any?, third: Any?) =
            log("$message: $first, $second, $third")
    }

    class Logger {
        @JvmField val debug = Level(Log.DEBUG)
        @JvmField val warning = Level(Log.WARN)
        @JvmField val error = Level(Log.ERROR)
    }

    class Preferences {
        @JvmField val deferredDeepLinkChecked = AtomicBoolean(false)
    }

    class DeepLinkHandler(@JvmField val owner: Any?)

    open class EventLogger {
        /**
         * Drops every event in this stub, whereas the measurement service's event logger records
         * it.
         */
        open fun logEvent(origin: String, name: String, params: Bundle) {}
    }

    companion object {
        @JvmStatic fun checkComponent(component: Any?) { checkNotNull(component) { "Component not created" } }
        @JvmStatic fun checkInitialized(component: Any?) { checkNotNull(component) { "Component not initialized" } }
    }
}
