/*
 * Fans each dispatched event out to FilterChain subscribers. subscribe builds a chain from the
 * source's pending filters, debouncer, scheduler and threshold, then addSubscriber resets those
 * fields to defaults, so each setting applies only to the next subscriber.
 */
package app.events

import app.core.ContextHolder
import app.support3.Duration
import com.google.firebase.messaging.p_2
import ir.tapsell.core.ThreadPools

abstract class BaseEventSource {
    var filters =ArrayList< FilterWrapper>()
    var debouncer: ContextHolder? = null
    var scheduler: p_2? = null
    var threshold = 1
    val subscribers = ArrayList<FilterChain>()

    /**
     * The debouncer's callback stays null until the FilterChain built from it installs one in its
     * init block.
     */
    fun configureDebounce(interval: Duration) {
        debouncer = ContextHolder().apply {
            this.interval = interval
            callback = null
            executor = ThreadPools.computationPool
            token = ""
        }
    }

    fun dispatch(event:Any?) {
        // Iterating a copy means a subscriber added during delivery does not break the loop; it
        // only receives later dispatches.
        for(subscriber in subscribers.toList()) {
            try {
               subscriber.process(event)
            }catch (e:Throwable) {
                // A throwing subscriber is reported to its own onError, and the remaining
                // subscribers still get the event.
                subscriber.handler.onError(e)
            }
        }
    }

    open fun addSubscriber(subscriber: FilterChain) {
        filters = ArrayList()
        debouncer = null
        scheduler = null
        threshold = 1
        subscribers.add(subscriber)
    }

    companion object {
        fun subscribe(source: BaseEventSource, onError: (Any) -> Unit, onNext: (Any?) -> Unit) = source.addSubscriber(FilterChain(CallbackPair(onNext,onError),
            source.filters,
            source.debouncer,
            source.scheduler, source.threshold))
    }
}
