package holders

import ir.tapsell.mediation.billboard.h
import java.util.LinkedList

/**
 * What a billboard ad load for several mediation request ids answers through (app/compat/
 * MultiTypeWrapper's loadAds, kind 17): the request ids still waiting, oldest first, and the
 * load's [listener], told of each id's fill or failure.
 */
class CallbackBundle(val requestIds: LinkedList<String>, kind: Int, val listener: h?) {
    /** Every id still waiting fails with [message] (the load's failure, callbacks.ErrorCallback). */
    fun failRemaining(message: String) {
        while (requestIds.isNotEmpty()) {
            listener?.onRequestFailed(requestIds.pollFirst(), message)
        }
    }
}
