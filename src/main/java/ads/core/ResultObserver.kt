package ads.core

import app.callbacks.DispatchLambda
import app.events.BaseEventSource
import app.events.EventDefaults
import logging.Tag

/**
 * Helper to subscribe to a [BaseEventSource] using a callback-based API.
 */
object ResultObserver {
    /**
     * Subscribes to [source] and forwards results to [function], or to a default handler when it is null.
     */
    @JvmStatic
    fun observeWith(source: BaseEventSource, function: ((Any?) -> Any?)?) {

        val tags = arrayOf<Tag>()
        // A null function falls back to EventDefaults.handler, so the subscription always has a
        // handler.
        val function1 = function ?: EventDefaults.handler
        BaseEventSource.subscribe(
            source,
            DispatchLambda(
                tags, 6)::invoke,
        ) { function1(it) }
    }
}
