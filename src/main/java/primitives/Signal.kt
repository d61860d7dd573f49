/*
 * Listeners are called synchronously, in subscription order, on the firing thread.
 */
package primitives

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Calls each subscriber every time it fires.
 */
class Signal {
    /**
     * A listener added during fire is only called on the next fire, and a listener subscribed
     * twice runs twice.
     */
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    fun subscribe(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun fire() {
        for (listener in listeners) listener()
    }

    fun notifyChanged() = fire()
}
