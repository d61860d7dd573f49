/*
 * Reports one ad network's fill outcome, defaulting to status UNREACHED, and can nest the same
 * record for each sub-network.
 */
package ir.tapsell.mediation.ad.request

import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.FillStatus
import app.support3.Duration

@JsonClass(generateAdapter = true)
data class AdNetworkFillResponse(
    val name: String,
    val status: FillStatus = FillStatus.UNREACHED,
    val latency:Duration? = null,
    val errorMessage:String? = null,
    val subNetworksResponse:List<AdNetworkFillResponse> = emptyList()
)
