/*
 * Wraps one deferred call to a Handler as a Producer, with the argument captured at construction.
 */
package ir.tapsell.mediation

import app.handlers.CompletionHandler
import app.handlers.Handler
import app.state.CompletionState
import functions.Producer

internal class DeferredAction(private val receiver: Handler, private val argument: Any?, private val kind: Int) :
    Producer<Unit> {
    override fun invoke() {
        // Kind 0 passes the argument to handle as a String. Any other kind casts the receiver to
        // CompletionHandler and the argument to CompletionState; a mismatch throws
        // ClassCastException.
        when (kind) {
            0 -> {
                receiver.handle(argument as String)
            }
            else -> {
                (receiver as CompletionHandler).complete(argument as CompletionState)
            }
        }
    }
}
