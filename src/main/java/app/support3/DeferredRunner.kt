/*
 * Runs callbacks right away once markReady has been called, or defers them by observing pending,
 * which emits true only on the first markReady.
 */
package app.support3

import app.events.ValueSubject

class DeferredRunner  {
    var ready = false
    val pending = ValueSubject<Boolean>()

    fun markReady() {
        if (!ready) {
            pending.emit(true)
        }
        ready = true
    }

    fun runWhenReady(runnable: () -> Unit) {
        if (ready) {
            runnable()
        } else {
            pending.observe {
                if (it) {
                    runnable()
                }
            }
        }
    }
}
