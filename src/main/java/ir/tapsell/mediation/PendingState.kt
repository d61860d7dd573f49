/*
 * Marks a fill still in progress since startTime; it has no network name and cannot produce a
 * response.
 */
package ir.tapsell.mediation

import app.support3.Duration
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.AdNetwork

data class PendingState(val startTime: Duration) : AdNetworkFiller {
    override fun getNetworkName(): String? = null

    override fun requestFill(name: AdNetwork.Name): AdNetworkFillResponse {
        // Building responses while any entry is still pending throws, so callers must settle every
        // state first.
        throw TapsellException("Invalid PENDING state was found in request waterfall state")
    }

    override fun toString(): String = "Pending(startTime=$startTime)"

}
