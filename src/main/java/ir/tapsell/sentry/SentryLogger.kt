/*
 * Forwards log events to a SentryReporter as a Logger2 in Log2's logger list; refreshFromConfig
 * must run to register it and to set the minimum level from the registry.
 */
package ir.tapsell.sentry

import extensions.enqueueWithCallbacks
import callbacks.IGNORE_ERROR
import callbacks.IGNORE_VALUE
import logging.Log2
import logging.LogEvent
import logging.LogLevel
import logging.Logger2

internal class SentryLogger(
    private val transport: SentryReporter,
    val config: SentryConfig,
) : Logger2 {
    private var minLevel = LogLevel.WTF
    private var registered = false

    override fun dispatch(event: LogEvent) {
        // Filter by level
        if (event.isFatal || (!event.isReported && event.level >= minLevel)) {
            // Fatal events always go out; others go out only when not already reported and at or
            // above minLevel.
            transport.sendEvent(
                message = event.message,
                level = event.level,
                extra = event.extras
                    .mapNotNull { (k, v) -> v?.let { k to it } }
                    .toMap(),
                throwable = event.throwable,
            )
                .enqueueWithCallbacks(IGNORE_ERROR, IGNORE_VALUE)
        }
    }

    fun refreshFromConfig() {
        if (config.config.getBoolean("sentryLoggingEnabled", true)) {
            // The flag keeps repeated refreshes from adding this logger to the list twice.
            if (!registered) {
                Log2.loggers.add(this)
                registered = true
            }
            // An empty setting, or one that is no LogLevel name, falls back to WTF.
            minLevel = config.config.getString("sentryLogLevel", "")
                .takeIf { it.isNotEmpty() }
                ?.let { runCatching { LogLevel.valueOf(it) }.getOrNull() }
                ?: LogLevel.WTF
        } else {
            // Disabling unregisters and resets the flag, so a later enable adds the logger again.
            Log2.loggers.remove(this)
            registered = false
        }
    }
}
