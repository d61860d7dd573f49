/*
 * Failed fill outcome that keeps its message, duration and sub-network responses and turns them
 * into a FAILED response.
 */
package ir.tapsell.mediation

import app.support3.Duration
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.AdNetwork

data class FailedState(
    val message: String,
    val duration: Duration,
    val subNetworksResponse: List<AdNetworkFillResponse>
) : AdNetworkFiller {
    override fun getNetworkName() = message

    override fun requestFill(name: AdNetwork.Name): AdNetworkFillResponse {
        // The name comes from the caller, and the message is passed on together with the duration
        // and the sub-network responses.
        return AdNetworkFillResponse(name.name, FillStatus.FAILED, duration, message, subNetworksResponse)
    }

    override fun toString(): String =
        "Failed(message=$message, duration=$duration, subNetworksResponse=$subNetworksResponse)"
}
