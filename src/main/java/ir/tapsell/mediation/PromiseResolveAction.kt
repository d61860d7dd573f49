/*
 * Settles a held promise when invoked. Action 0 rejects it with a TapsellException that carries
 * the reason, and any other value resolves it with the reason.
 */
package ir.tapsell.mediation

import ir.tapsell.core.internal.TapsellException

internal class PromiseResolveAction(private val callback: PromiseHolder, private val reason: String, private val action: Int) :
    () -> Unit {
    override fun invoke() {
        when(action) {
            0 ->
                callback.promise.reject(TapsellException("Failed to request ad: $reason"))
            else ->
                callback.promise.resolve(reason)
        }
    }
}
