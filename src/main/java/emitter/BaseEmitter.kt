package emitter

import bridge.EventEmitter

/** An event sender to JavaScript over the [emitter] it is built on. */
open class BaseEmitter(val emitter: EventEmitter) {
    val eventDispatcher: EventEmitter get() = emitter
}
