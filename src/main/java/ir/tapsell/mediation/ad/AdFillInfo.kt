/*
 * Describes one filled ad request as a Moshi-serialized record: request, zone and waterfall ids,
 * ad type, network, optional sub-network, response latency, connection type and options.
 */
package ir.tapsell.mediation.ad

import com.squareup.moshi.JsonClass
import app.support3.Duration
import adtypes.AdEventListener2
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions

@JsonClass(generateAdapter = true)
data class AdFillInfo(
    val requestId: String,
    val zoneId: String,
    val waterfallId: String,
    val type: AdEventListener2,
    val adNetwork: AdNetwork.Name,
    val subNetwork: String?,
    val requestResponseLatency: Duration,
    val connectionType: ConnectionType,
    val options: AdOptions
)
