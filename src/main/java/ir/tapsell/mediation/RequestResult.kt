/*
 * Immutable outcome of one mediated request, built by MediationRequestManager.createResult. It
 * holds the fill flag, the winning network, the latency, the fill response of each waterfall entry
 * and the error string of each network.
 */
package ir.tapsell.mediation

import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.AdNetwork
import app.support3.Duration

internal data class RequestResult(
    val staticInfo: RequestStaticInfo,
    val filled: Boolean,
    val filledNetwork: AdNetwork.Name?,
    val filledSubNetwork: String?,
    val responseLatency: Duration,
    val waterfallResult: ArrayList<AdNetworkFillResponse>,
    val adNetworkErrors: Map<AdNetwork.Name, String?>
)
