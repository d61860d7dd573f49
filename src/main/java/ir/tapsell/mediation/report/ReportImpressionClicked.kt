package ir.tapsell.mediation.report

import app.support3.Duration
import com.squareup.moshi.JsonClass
import ads.report.MediationReport
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.network.model.PrivacySettings

/**
 * The super call passes waterfallId after subNetwork, not in declaration order. Most arguments are
 * Strings, so a positional swap would still compile.
 */
@JsonClass(generateAdapter = true)
class `Report$Impression$Clicked`
(
    requestResponseLatency: Duration,
    time: Duration,
    adNetwork: AdNetwork.Name,
    privacySettings: PrivacySettings,
    connectionType: ConnectionType,
    requestId: String,
    waterfallId: String,
    zoneId: String,
    configId: String,
    subNetwork:String,
    id: String
) : MediationReport(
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
