/*
 * Runs tasks now or after a delay on a lazily built scheduled pool of daemon threads, each named
 * after the factory and a running number.
 */
package app.storage

import app.support3.Duration
import functions.Producer
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * An executor of [threads] threads named after [name].
 */
open class NamedThreadFactory(private val name: String, threads: Int) : Executor {
    /**
     * Numbers threads from 1 as they are made, giving names such as "name 1", "name 2".
     */
    private val count = AtomicInteger()

    /**
     * Lazy, so no pool or thread exists until the first execute or schedule call.
     */
    private val executor by lazy {
        ScheduledThreadPoolExecutor(threads) { runnable ->
            Thread(runnable, "$name ${count.incrementAndGet()}").apply { isDaemon = true }
        }
    }

    open fun schedule(delay: Duration, producer: Producer<*>) {
        executor.schedule({ producer.invoke() }, delay.toMillis(), TimeUnit.MILLISECONDS)
    }

    override fun execute(command: Runnable) {
        executor.execute(command)
    }
}
