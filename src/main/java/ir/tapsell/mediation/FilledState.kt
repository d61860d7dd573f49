/*
 * Successful fill outcome that reports FILLED with its duration and sub-network responses.
 */
package ir.tapsell.mediation

import app.support3.Duration
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.AdNetwork

data class FilledState(
    val duration: Duration,
    val subNetworksResponse: List<AdNetworkFillResponse>
) : AdNetworkFiller {
    /**
     * There is no network name to report here, unlike FailedState.
     */
    override fun getNetworkName(): String? {
        return null
    }

    override fun requestFill(name: AdNetwork.Name): AdNetworkFillResponse {
        // No message is passed, so the response keeps its default for that field.
        return AdNetworkFillResponse(name.name, FillStatus.FILLED, duration, subNetworksResponse = subNetworksResponse)
    }

    override fun toString(): String =
        "Filled(duration=$duration, subNetworksResponse=$subNetworksResponse)"

}
