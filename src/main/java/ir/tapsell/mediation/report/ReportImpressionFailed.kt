package ir.tapsell.mediation.report

import app.support3.Duration
import com.squareup.moshi.JsonClass
import ads.report.MediationReport
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.network.model.PrivacySettings

/**
 * Adds the failure message. The super call reorders arguments, placing waterfallId after
 * subNetwork, and a positional String swap would compile silently.
 */
@JsonClass(generateAdapter = true)
class `Report$Impression$Failed`
(
    requestId: String,
    waterfallId: String,
    zoneId: String,
    configId: String,
    connectionType: ConnectionType,
    adNetwork: AdNetwork.Name,
    subNetwork: String,
    requestResponseLatency: Duration,
    val message: String,
    privacySettings: PrivacySettings,
    time: Duration,
    id: String
) : MediationReport(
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
