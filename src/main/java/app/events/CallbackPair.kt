/*
 * Pairs a subscriber's onNext and onError functions; equality, hash and text form are derived from
 * both.
 */
package app.events

class CallbackPair(val onNext: (Any?) -> Unit, val onError : (Any) -> Unit) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CallbackPair) {
            return false
        }
        // Equality delegates to each function object's own equals.
        return onNext == other.onNext && onError == other.onError
    }

    override fun hashCode(): Int = onNext.hashCode() * 31 + onError.hashCode()

    override fun toString(): String = "Executor(onSubscribe=null, onNext=$onNext, onError=$onError)"
}
