package requests

import ir.tapsell.mediation.ad.request.AdNetworkFillResponse

/**
 * How a network adapter answers an [AdNetworkRequest]: once per id, filled or failed, with the
 * fill responses of the network's own sources. [pending] holds the ids not answered yet, and
 * [answered] the ids already answered; a second answer for an id is dropped.
 */
abstract class AdRequestListener(ids: List<String>) {
    val answered = ArrayList<String>()
    val pending = ArrayList(ids)

    fun onFilled(id: String, responses: List<AdNetworkFillResponse>) {
        if (take(id)) onAdFilled(id, responses)
    }

    fun onFailed(id: String, message: String, responses: List<AdNetworkFillResponse>) {
        if (take(id)) onAdFailed(id, message, responses)
    }

    private fun take(id: String): Boolean {
        if (!pending.remove(id)) return false
        answered.add(id)
        return true
    }

    protected abstract fun onAdFilled(id: String, responses: List<AdNetworkFillResponse>)

    abstract fun onAdFailed(id: String, message: String, responses: List<AdNetworkFillResponse>)
}
