/*
 * Defines report events about ad requests. A sealed base holds the fields that every report
 * shares, and the subclasses add fill results, revenue or an impression event. Each concrete
 * subclass is marked for Moshi adapter generation and forwards its shared fields by position to
 * its parent constructor. Because several String parameters sit side by side, reordering them
 * still compiles. Identity comes from id alone, through equals and hashCode.
 */
package ir.tapsell.mediation.report

import app.support3.Duration
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import completion.CompletionState
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.FillStatus
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.network.model.PrivacySettings

/**
 * Every field is an open val supplied by subclasses; nothing is computed here. adNetwork and
 * subNetwork are nullable, and all other fields must be present. The Json annotation writes
 * connectionType under the key connection.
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
     * Records the outcome of filling a request through a waterfall. fillResponse, written under
     * the key response, holds a list of AdNetworkFillResponse, and result holds the overall
     * FillStatus. The super call passes privacySettings before adNetwork, which follows Report's
     * parameter order rather than Fill's.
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
     * Same shape as Fill but without waterfallId, so no waterfall appears among its own fields.
     * The response list and result are serialized the same way as in Fill.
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
     * Carries an AdRevenue in place of fill responses, along with the waterfallId of the serving
     * waterfall. The shared fields reach Report in the same positional order as in Fill.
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
     * An impression event of a filled ad, the subtype naming the event. Adds the waterfallId; the
     * arguments come in the order of the first commit's MediationReport base.
     */
    sealed class Impression(
        requestResponseLatency: Duration,
        time: Duration,
        adNetwork: AdNetwork.Name?,
        privacySettings: PrivacySettings,
        connectionType: ConnectionType,
        requestId: String,
        zoneId: String,
        configId: String,
        subNetwork: String?,
        val waterfallId: String,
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
    ) {
        /**
         * Same fields as the clicked report. waterfallId reaches Impression after subNetwork, so
         * match arguments by name when editing.
         */
        @JsonClass(generateAdapter = true)
        class Initial(
            requestResponseLatency: Duration,
            time: Duration,
            adNetwork: AdNetwork.Name?,
            privacySettings: PrivacySettings,
            connectionType: ConnectionType,
            requestId: String,
            waterfallId: String,
            zoneId: String,
            configId: String,
            subNetwork: String?,
            id: String
        ) : Impression(
            requestResponseLatency,
            time,
            adNetwork,
            privacySettings,
            connectionType,
            requestId,
            zoneId, configId, subNetwork,
            waterfallId,
            id
        )

        // Its parameter list matches Initial, Clicked and Rewarded exactly, so these four report
        // types differ only by class, and the class is what names the event. Impression receives
        // the arguments regrouped into its own order.
        @JsonClass(generateAdapter = true)
        class Verified(
            requestResponseLatency: Duration,
            time: Duration,
            adNetwork: AdNetwork.Name?,
            privacySettings: PrivacySettings,
            connectionType: ConnectionType,
            requestId: String,
            waterfallId: String,
            zoneId: String,
            configId: String,
            subNetwork: String?,
            id: String
        ) : Impression(
            requestResponseLatency,
            time,
            adNetwork,
            privacySettings,
            connectionType,
            requestId,
            zoneId, configId,subNetwork,
            waterfallId,
            id
        )

        // Adds message, and lists its parameters in Fill's order rather than Initial's. The super
        // call reorders them into Impression's sequence, with waterfallId placed after subNetwork.
        @JsonClass(generateAdapter = true)
        class Failed(
            requestId: String,
            waterfallId: String,
            zoneId: String,
            configId: String,
            connectionType: ConnectionType,
            adNetwork: AdNetwork.Name?,
            subNetwork: String?,
            requestResponseLatency: Duration,
            val message: String,
            privacySettings: PrivacySettings,
            time: Duration,
            id: String
        ) : Impression(
            requestResponseLatency,
            time,
            adNetwork,
            privacySettings,
            connectionType,
            requestId,
            zoneId,
            configId,
            subNetwork,
            waterfallId,
            id
        )

        /**
         * Adds completionState. Arguments go to
         * Impression in its own order, with waterfallId after subNetwork.
         */
        @JsonClass(generateAdapter = true)
        class Closed(
            requestId: String,
            waterfallId: String,
            zoneId: String,
            configId: String,
            connectionType: ConnectionType,
            adNetwork: AdNetwork.Name?,
            subNetwork: String?,
            requestResponseLatency: Duration,
            val completionState: CompletionState,
            privacySettings: PrivacySettings,
            time: Duration,
            id: String
        ) : Impression(
            requestResponseLatency,
            time,
            adNetwork,
            privacySettings,
            connectionType,
            requestId,
            zoneId,
            configId,
            subNetwork,
            waterfallId,
            id
        )

        // Same parameters as Initial. The subtype alone marks the event as a click, and no
        // click-specific data is stored.
        @JsonClass(generateAdapter = true)
        class Clicked(
            requestResponseLatency: Duration,
            time: Duration,
            adNetwork: AdNetwork.Name?,
            privacySettings: PrivacySettings,
            connectionType: ConnectionType,
            requestId: String,
            waterfallId: String,
            zoneId: String,
            configId: String,
            subNetwork: String?,
            id: String
        ) : Impression(
            requestResponseLatency,
            time,
            adNetwork,
            privacySettings,
            connectionType,
            requestId,
            zoneId, configId, subNetwork,
            waterfallId,
            id
        )

        /**
         * No fields beyond Impression's. waterfallId is passed after subNetwork, and swapped String
         * arguments would still compile.
         */
        @JsonClass(generateAdapter = true)
        class Rewarded(
            requestResponseLatency: Duration,
            time: Duration,
            adNetwork: AdNetwork.Name?,
            privacySettings: PrivacySettings,
            connectionType: ConnectionType,
            requestId: String,
            waterfallId: String,
            zoneId: String,
            configId: String,
            subNetwork: String?,
            id: String
        ) : Impression(
            requestResponseLatency,
            time,
            adNetwork,
            privacySettings,
            connectionType,
            requestId,
            zoneId, configId,subNetwork,
            waterfallId,
            id
        )
    }

    /**
     * Compares only id, across all subtypes. For example, a Fill and a Clicked that both carry id
     * "r1" are equal, and nothing that is not a Report is ever equal. A set or map of reports
     * therefore keeps one entry per id.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Report) {
            id == other.id
        } else false
    }

    /**
     * Derived from id alone so that it agrees with equals: two reports with the same id share a
     * hash code whatever their other fields hold.
     */
    override fun hashCode(): Int = id.hashCode()
}
