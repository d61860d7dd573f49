package actions

import functions.Producer
import ir.tapsell.mediation.billboard.AdMapLambda
import ir.tapsell.mediation.billboard.AdObserverRegistry

/**
 * A call deferred to later (posted to the main thread); [kind] selects what runs. Kind 16 tells the
 * observers of the ad id [argument] in the billboard registry [target] (app/callbacks/DispatchLambda
 * kind 12 posts it).
 */
class DeferredAction(private val target: Any?, private val kind: Int, private val argument: Any?) : Producer<Unit> {
    override fun invoke() {
        when (kind) {
            16 -> AdMapLambda(target as AdObserverRegistry, 1)(argument)
            else -> throw IllegalArgumentException("Unknown deferred action kind $kind")
        }
    }
}
