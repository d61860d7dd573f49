/*
 * Late fill outcome that reports LATE_FILL with its duration and sub-network responses and
 * otherwise matches FilledState.
 */
package ir.tapsell.mediation

import app.support3.Duration
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.AdNetwork

data class LateFilledState(
    val duration: Duration,
    val subNetworksResponse: List<AdNetworkFillResponse>
) : AdNetworkFiller {
    override fun getNetworkName(): String? = null

    override fun requestFill(name: AdNetwork.Name): AdNetworkFillResponse {
        // The message keeps its default, so the status alone tells this response apart from a
        // FilledState one.
        return AdNetworkFillResponse(
            name.name,
            FillStatus.LATE_FILL,
            duration,
            subNetworksResponse = subNetworksResponse
        )
    }

    override fun toString(): String =
        "LateFilled(duration=$duration, subNetworksResponse=$subNetworksResponse)"

}
