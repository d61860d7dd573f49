/*
 * Runs scheduled and submitted work on Android's main thread by posting it to a Handler bound to
 * the main Looper.
 */
package ir.tapsell.core

import android.os.Handler
import android.os.Looper
import app.storage.NamedThreadFactory
import app.support3.Duration
import functions.Producer

internal class MainThreadDispatcher(
    name: String,
    priority: Int,
) : NamedThreadFactory(name, priority) {
    override fun schedule(delay: Duration, producer: Producer<*>) {
        // A new Handler is made per call; the Duration is converted to milliseconds for
        // postDelayed.
        Handler(Looper.getMainLooper()).postDelayed({ producer.invoke() }, delay.toMillis())
    }

    override fun execute(command: Runnable) {
        Handler(Looper.getMainLooper()).post(command)
    }
}
