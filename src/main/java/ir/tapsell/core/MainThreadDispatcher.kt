package ir.tapsell.core

import android.os.Handler
import android.os.Looper
import app.storage.NamedThreadFactory
import app.support3.Duration
import functions.Producer
import io.sentry.android.core.O_2

internal class MainThreadDispatcher(
    name: String,
    priority: Int,
) : NamedThreadFactory(name, priority) {
    /**
     * Both methods post to the main looper, using a new Handler on each call.
     */
    override fun schedule(delay: Duration, producer: Producer<*>) {
        Handler(Looper.getMainLooper()).postDelayed(O_2(producer, this), delay.toMillis())
    }

    override fun execute(command: Runnable) {
        Handler(Looper.getMainLooper()).post(O_2(command, 19, this))
    }
}
