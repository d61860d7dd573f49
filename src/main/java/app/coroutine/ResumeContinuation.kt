/*
 * Resume point for StateStore.writeValue: it saves the result, sets label's sign bit and re-enters
 * writeValue with itself, so the call continues from its saved state.
 */
package app.coroutine

import coroutinebase.BaseContinuation
import kotlin.jvm.internal.Ref

// Continuation of StateStore.writeValue
class ResumeContinuation(
        val owner: StateStore,
    completion: BaseContinuation?
) : BaseContinuation(completion) {
    var increment: Ref.IntRef? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.writeValue(null, false, this)
    }
}
