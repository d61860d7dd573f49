package app.events

import app.support3.Duration
import functions.Producer
import ir.tapsell.core.ThreadPools
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each emitted value to its observers on the primary executor; with a delay set, a burst of
 * values within the delay reaches them once, as the last value.
 */
class ValueSubject<T> {
    private val observers = CopyOnWriteArrayList<(T) -> Unit>()
    private var delay: Duration? = null
    private var pending: Int = 0

    fun setDelay(delay: Duration) {
        this.delay = delay
    }

    fun observe(observer: (T) -> Unit) {
        observers.add(observer)
    }

    fun emit(value: T) {
        val delay = delay
        if (delay == null) {
            ThreadPools.computationPool.execute { observers.forEach { it(value) } }
            return
        }
        val ticket = synchronized(this) { ++pending }
        ThreadPools.computationPool.schedule(delay, Producer {
            if (synchronized(this) { ticket == pending }) observers.forEach { it(value) }
        })
    }
}
