package scheduling

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import timing.Interval

/**
 * Runs tasks after an interval on [threads] named background threads; a task not yet run can be
 * removed.
 */
class Scheduler(name: String, threads: Int) {
    private val executor = ScheduledThreadPoolExecutor(threads) { Thread(it, name) }
    private val pending = ConcurrentHashMap<Runnable, ScheduledFuture<*>>()

    /** Runs [task] after [interval], or at once without one. */
    fun schedule(interval: Interval?, task: Runnable) {
        synchronized(pending) {
            lateinit var future: ScheduledFuture<*>
            future = executor.schedule({
                synchronized(pending) { pending.remove(task, future) }
                task.run()
            }, interval?.millis ?: 0L, TimeUnit.MILLISECONDS)
            pending[task] = future
        }
    }

    fun remove(task: Runnable?) {
        if (task != null) pending.remove(task)?.cancel(false)
    }
}
