/*
 * Filters each event, then delivers it by a debounce timer, an interval timer or directly. All
 * three paths share count and threshold, so only every threshold-th firing reaches onNext.
 */
package app.events

import app.storage.NamedThreadFactory
import app.core.ContextHolder
import app.support3.Duration
import app.support3.RandomIds
import com.google.firebase.messaging.p_2

class FilterChain(val handler : CallbackPair,
val filters: List<FilterWrapper>,
val debouncer: ContextHolder?,
val scheduler : p_2?,
val threshold: Int) {

    var count = 0
    var lastEvent : Any? = null

    /**
     * Both timer callbacks run the same counting step and deliver lastEvent, the latest event that
     * passed the filters, not the event that started the timer.
     */
    init {
        debouncer?.callback = {
            if (++count == threshold) {
                count = 0
                handler.onNext(lastEvent)
            }
        }
        scheduler?.d = {
            if (++count == threshold) {
                count = 0
                handler.onNext(lastEvent)
            }
        }
    }

    fun process(event: Any?) {
        // An empty filter list passes every event; a rejected event is dropped before it is stored
        // or counted.
        if (filters.any { !it.predicate(event) }) {
            return
        }
        if (debouncer != null) {
            lastEvent = event
            // Every event replaces the pending token, so only the last one of the interval is delivered
            val token = RandomIds.randomAlphanumeric(6)
            debouncer.token = token
            debouncer.executor.schedule(debouncer.interval) {
                if (debouncer.token == token) {
                    debouncer.callback?.invoke()
                }
            }
        } else if (scheduler != null) {
            lastEvent = event
            // A new interval is only started when none is pending
            if (scheduler.a == null) {
                val token = RandomIds.randomAlphanumeric(12)
                scheduler.a = token
                (scheduler.c as NamedThreadFactory).schedule(scheduler.b as Duration) {
                    if (scheduler.a == token) {
                        // Clearing the stored token before invoking the callback lets the next
                        // event open a new interval.
                        scheduler.a = null
                        (scheduler.d as () -> Unit).invoke()
                    }
                }
            }
        } else if (++count == threshold) {
            count = 0
            handler.onNext(event)
        }
    }
}
