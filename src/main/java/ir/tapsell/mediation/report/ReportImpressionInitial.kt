package ir.tapsell.mediation.report

import app.support3.Duration
import com.squareup.moshi.JsonClass
import ads.report.MediationReport
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.network.model.PrivacySettings

/**
 * Same fields as the clicked report. waterfallId reaches MediationReport after subNetwork, so
 * match arguments by name when editing.
 */
@JsonClass(generateAdapter = true)
class `Report$Impression$Initial`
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
