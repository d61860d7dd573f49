package holders

import ir.tapsell.mediation.billboard.h
import java.util.LinkedList

/**
 * The answers of one billboard ad load (app.compat.MultiTypeWrapper.loadAds, kind 17): the request
 * ids still waiting ([ids], in request order) and the [listener] that hears each one's answer.
 */
class CallbackBundle(
    val ids: LinkedList<*>,
    val kind: Int,
    val listener: h?,
) {
    /** The next waiting id is filled with the ad [adId]; false when no id waits any more. */
    fun fill(adId: String): Boolean {
        val requestId = ids.pollFirst() ?: return false
        listener?.d(requestId as String, adId)
        return true
    }

    /** Every id still waiting fails with [message]. */
    fun failRemaining(message: String) {
        while (ids.isNotEmpty()) {
            listener?.b(ids.pollFirst() as String?, message)
        }
    }
}
