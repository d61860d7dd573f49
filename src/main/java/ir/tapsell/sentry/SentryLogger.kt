package ir.tapsell.sentry

import ads.core.enqueueWithCallbacks
import callbacks.IGNORE_ERROR
import callbacks.IGNORE_VALUE
import logging.Log
import logging.LogEvent
import logging.LogLevel
import logging.Logger

internal class SentryLogger(
    private val transport: SentryReporter,
    private val config: SentryConfig,
) : Logger {
    /**
     * Until refreshFromConfig runs, only fatal or WTF-level events pass the filter.
     */
    private var minLevel = LogLevel.WTF
    private var registered = false

    /**
     * Fatal events always go out. Other events go out only if not already reported and at or above
     * minLevel.
     */
    override fun log(event: LogEvent) {
        // Filter by level
        if (event.isFatal || (!event.isReported && event.level >= minLevel)) {
            // Extras with null values are dropped, and the send runs without waiting, ignoring
            // both result and error.
            transport.sendEvent(
                message = event.message,
                level = minLevel,
                extra = event.extras
                    .mapNotNull { (k, v) -> v?.let { k to it } }
                    .toMap(),
                throwable = event.throwable,
            )
                .enqueueWithCallbacks(IGNORE_VALUE, IGNORE_ERROR)
        }
    }

    fun refreshFromConfig() {
        if (config.config.getBoolean("sentryLoggingEnabled", true)) {
            // The flag stops a repeated refresh from adding this logger to the shared list twice.
            if (!registered) {
                val loggers = Log.loggers
                // The logger list is shared, so changes lock on it.
                synchronized(loggers) {
                    loggers.items.add(this)
                }
                registered = true
            }
            // An empty setting falls back to WTF. Any other value must exactly match a LogLevel
            // name, or valueOf throws.
            minLevel = config.config.getString("sentryLogLevel", "")
                .takeIf { it.isNotEmpty() }
                ?.let { LogLevel.valueOf(it) }
                ?: LogLevel.WTF
        } else {
            val loggers = Log.loggers
            synchronized(loggers) {
                loggers.items.remove(this)
            }
            registered = false
        }
    }
}
