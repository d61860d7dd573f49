package ir.tapsell.mediation.report

import app.support3.Duration
import com.squareup.moshi.JsonClass
import ads.completion.CompletionState
import ads.report.MediationReport
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.network.model.PrivacySettings

/**
 * Adds completionState. Unlike Report, adNetwork and subNetwork are non-null. Arguments go to
 * MediationReport in its own order, with waterfallId after subNetwork.
 */
@JsonClass(generateAdapter = true)
class `Report$Impression$Closed`
(
    requestId: String,
    waterfallId: String,
    zoneId: String,
    configId: String,
    connectionType: ConnectionType,
    adNetwork: AdNetwork.Name,
    subNetwork: String,
    requestResponseLatency: Duration,
    val completionState: CompletionState,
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
