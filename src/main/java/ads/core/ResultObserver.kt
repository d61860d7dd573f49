package ads.core

import app.events.BaseEventSource
import app.events.EventDefaults
import extensions.observe

/**
 * Helper to subscribe to a [BaseEventSource] using a callback-based API.
 */
object ResultObserver {
    /**
     * Subscribes to [source] and forwards results to [function], or to a default handler when it is null.
     */
    @JvmStatic
    fun observeWith(source: BaseEventSource, function: ((Any?) -> Any?)?) {

        // A null function falls back to EventDefaults.handler, so the subscription always has a
        // handler.
        val function1 = function ?: EventDefaults.handler
        // An error of the handler is logged, as extensions.observe does for each subscriber.
        source.observe { function1(it) }
    }
}
