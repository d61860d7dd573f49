package ads.util

import app.imagepipeline2.SwitchRunnable
import tasks.PrioritizedRunnable
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Thread factory with three naming modes:
 * 0 - "AdWorker(prefix) #n", 1 - "prefix-n" with a wrapped runnable,
 * 2 - threads from the default factory, all named after the prefix.
 */
class NamedThreadFactory(
    val namePrefix: String,
    val mode: Int
) : ThreadFactory {
    // Mode 2 keeps the platform's default factory, every other mode a thread counter
    val state: Any = if (mode == 2) Executors.defaultThreadFactory() else AtomicInteger(1)

    override fun newThread(runnable: Runnable): Thread {
        when (mode) {
            0 -> {
                // The counter starts at 1 and is atomic, so concurrent calls still get distinct
                // numbers, e.g. "AdWorker(x) #1", then "#2".
                val threadNumber = (state as AtomicInteger).getAndIncrement()
                return Thread(runnable, "AdWorker($namePrefix) #$threadNumber")
            }
            1 -> {
                val wrappedRunnable = SwitchRunnable(this, 0, runnable)
                val threadNumber = (state as AtomicInteger).getAndIncrement()
                return Thread(wrappedRunnable, "$namePrefix-$threadNumber")
            }
            else -> {
                val wrappedRunnable = PrioritizedRunnable(4, runnable)
                val thread = (state as ThreadFactory).newThread(wrappedRunnable)
                // This replaces the name given by the default factory, so every thread from this
                // mode carries the same name: the bare prefix.
                thread.name = namePrefix
                return thread
            }
        }
    }
}
