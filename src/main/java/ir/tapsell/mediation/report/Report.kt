package ir.tapsell.mediation.report

import app.support3.Duration
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.FillStatus
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.network.model.PrivacySettings

/**
 * Base of the fill, refill and revenue reports. connectionType is serialized under the JSON key
 * "connection". Equality and hashing use only id, so a HashSet keeps just the first of two reports
 * that share an id.
 */
sealed class Report(
    open val requestId: String,
    open val zoneId: String,
    open val configId: String,
    @Json(name = "connection") open val connectionType: ConnectionType,
    open val privacySettings : PrivacySettings,
    open val adNetwork: AdNetwork.Name?,
    open val subNetwork: String?,
    open val requestResponseLatency: Duration,
    open val time: Duration,
    open val id: String
) {

    /**
     * Fill adds waterfallId, the per-network responses (serialized as "response") and the overall
     * result.
     */
    @JsonClass(generateAdapter = true)
    class Fill(
        requestId: String,
        zoneId: String,
        configId: String,
        connectionType: ConnectionType,
        adNetwork: AdNetwork.Name?,
        subNetwork: String?,
        requestResponseLatency: Duration,
        val waterfallId: String,
        @Json(name = "response") val fillResponse: List<AdNetworkFillResponse>,
        val result: FillStatus,
        privacySettings: PrivacySettings,
        time: Duration,
        id: String
    ) : Report(
        requestId,
        zoneId,
        configId,
        connectionType,
        privacySettings,
        adNetwork,
        subNetwork,
        requestResponseLatency,
        time,
        id
    )

    /**
     * Refill has the same fields as Fill except waterfallId.
     */
    @JsonClass(generateAdapter = true)
    class Refill(
        requestId: String,
        zoneId: String,
        configId: String,
        connectionType: ConnectionType,
        adNetwork: AdNetwork.Name?,
        subNetwork: String?,
        requestResponseLatency: Duration,
        @Json(name = "response") val fillResponse: List<AdNetworkFillResponse>,
        val result: FillStatus,
        privacySettings: PrivacySettings,
        time: Duration,
        id: String
    ) : Report(
        requestId,
        zoneId,
        configId,
        connectionType,
        privacySettings,
        adNetwork,
        subNetwork,
        requestResponseLatency,
        time,
        id
    )

    /**
     * Revenue carries waterfallId and a single adRevenue in place of the response list and result.
     */
    @JsonClass(generateAdapter = true)
    class Revenue(
        requestId: String,
        zoneId: String,
        configId: String,
        connectionType: ConnectionType,
        adNetwork: AdNetwork.Name?,
        subNetwork: String?,
        requestResponseLatency: Duration,
        val waterfallId: String,
        val adRevenue: AdRevenue,
        privacySettings: PrivacySettings,
        time: Duration,
        id: String
    ) : Report(
        requestId,
        zoneId,
        configId,
        connectionType,
        privacySettings,
        adNetwork,
        subNetwork,
        requestResponseLatency,
        time,
        id
    )

    /**
     * Any two Report subtypes compare equal when their ids match, e.g. a Fill and a Revenue with
     * the same id.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Report) {
            id == other.id
        } else false
    }

    /**
     * Hashes id alone, consistent with equals.
     */
    override fun hashCode(): Int = id.hashCode()
}
