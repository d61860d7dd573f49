package app.util

/** Callbacks waiting for one moment; [invokeAll] runs and drops them, so each runs once. */
class CallbackQueue {
    private val callbacks = ArrayList<() -> Any?>()

    fun add(callback: () -> Any?) {
        callbacks.add(callback)
    }

    fun invokeAll() {
        val pending = ArrayList(callbacks)
        callbacks.clear()
        for (callback in pending) callback()
    }
}
