package ads.core

import android.util.Log

/**
 * The ad code's shared logger: messages are format strings with arguments, written to logcat.
 */
object LoggerFactory {
    class Logger(private val tag: String) {
        fun d(message: String, vararg args: Any?) {
            Log.d(tag, String.format(message, *args))
        }

        fun w(message: String, vararg args: Any?) {
            Log.w(tag, String.format(message, *args))
        }

        fun e(message: String, vararg args: Any?) {
            Log.e(tag, String.format(message, *args))
        }
    }

    private val logger = Logger("AdLogger")

    @JvmStatic
    fun getLogger(): Logger = logger
}
