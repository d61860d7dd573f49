package app.core

import app.storage.NamedThreadFactory
import app.support3.Duration

/**
 * A debounce's state, as BaseEventSource and FilterChain use it: each event replaces [token], and
 * [callback] runs [interval] after the last one, on [executor].
 */
class ContextHolder {
    lateinit var interval: Duration
    var callback: (() -> Unit)? = null
    lateinit var executor: NamedThreadFactory
    var token = ""
}
