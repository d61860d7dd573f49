package ir.tapsell.core

import logging.Log2

/**
 * Logs an uncaught exception, then hands it to the handler that was in place before.
 */
internal class UnhandledExceptionHandler(
    private val previous: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log2.error("Crash", "Unhandled exception", TapsellUnhandledException(throwable.message ?: "", throwable), "Thread" to thread.name)
        previous?.uncaughtException(thread, throwable)
    }
}
