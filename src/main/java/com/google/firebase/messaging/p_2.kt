package com.google.firebase.messaging

/**
 * A throttle's state, as BaseEventSource and FilterChain use it: [a] the pending interval's token,
 * [b] the interval, [c] the executor it runs on, [d] the callback at its end.
 */
class p_2 {
    @JvmField var a: Any? = null
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null
}
