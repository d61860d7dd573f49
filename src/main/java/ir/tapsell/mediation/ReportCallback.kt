/*
 * Turns request outcomes into queued reports, or schedules the report task, depending on kind.
 * Kind 2 builds a fill report from a RequestResult. Kinds other than 0, 1 and 2 build a refill
 * report from a RefillInfo. Both report kinds carry default privacy settings, time since boot and
 * a fresh random UUID before they are added to the queue.
 */
package ir.tapsell.mediation

import ads.core.AppStatusParser
import ads.core.Durations
import app.collections.PrivacySettingsDefaults
import app.support3.RandomIds
import android.os.SystemClock
import reporting.MediationReportTask
import ir.tapsell.mediation.report.Report
import ir.tapsell.mediation.report.ReportQueue

/**
 * kind picks the action. 0 and 1 schedule the report poster. 2 needs a RequestResult. Any other
 * value needs a RefillInfo. A wrong argument type throws ClassCastException.
 */
internal class ReportCallback(private val reportSink: ReportQueue, private val kind: Int) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            // Kinds 0 and 1 make the same scheduling call and ignore p1.
            0 -> {
                reportSink.config.scheduleTaskWithOptions(MediationReportTask.options)
            }
            1 -> {
                reportSink.config.scheduleTaskWithOptions(MediationReportTask.options)
            }
            2 -> {
                val result = p1 as RequestResult
                val infoBundle = result.staticInfo
                val requestId = infoBundle.id
                val zoneId = infoBundle.zoneId
                // Here the config id comes from the request's static info, while the refill branch
                // reads it from the queue's settings.
                val sdkConfigId = infoBundle.sdkConfigId
                val connectionType = infoBundle.connectionType
                val filledNetwork = result.filledNetwork
                val filledSubNetwork = result.filledSubNetwork
                val latency = result.responseLatency
                val waterfallId = infoBundle.waterfallId
                val waterfallResult = result.waterfallResult
                // Only the filled flag picks the status: true gives FILLED and false gives
                // FAILURE.
                val fillStatus = if (result.filled) FillStatus.FILLED else FillStatus.FAILURE
                val privacySettings = PrivacySettingsDefaults.create()
                // elapsedRealtime counts milliseconds since boot, including sleep, so this is not
                // wall-clock time.
                val uptime = Durations.ofMillis(SystemClock.elapsedRealtime())
                val uuid = RandomIds.randomUuid()
                reportSink.addReport(
                    Report.Fill(
                        requestId = requestId,
                        zoneId = zoneId,
                        configId = sdkConfigId,
                        connectionType = connectionType,
                        adNetwork = filledNetwork,
                        subNetwork = filledSubNetwork,
                        requestResponseLatency = latency,
                        waterfallId = waterfallId,
                        fillResponse = waterfallResult,
                        result = fillStatus,
                        privacySettings = privacySettings,
                        time = uptime,
                        id = uuid,
                    )
                )
            }
            else -> {
                val result = p1 as RefillInfo
                val requestId = result.requestId
                val zoneId = result.zoneId
                val sdkConfigId = AppStatusParser.getAppId(reportSink.settings)
                val connectionType = result.connectionType
                val filledNetwork = result.filledNetwork
                val filledSubNetwork = result.filledSubNetwork
                // Sums the latencies of all network responses, counting a null latency as 0. For
                // example, 120 ms, null and 80 ms give 200 ms, and an empty response list gives 0.
                val latency = Durations.ofMillis(result.response.sumOf { it.latency?.toMillis() ?: 0L })
                val fillStatus = if (result.filled) FillStatus.FILLED else FillStatus.FAILURE
                val privacySettings = PrivacySettingsDefaults.create()
                val uptime = Durations.ofMillis(SystemClock.elapsedRealtime())
                // A new random UUID on each call, so invoking twice with the same RefillInfo
                // queues two distinct reports.
                val uuid = RandomIds.randomUuid()
                reportSink.addReport(
                    Report.Refill(
                        requestId = requestId,
                        zoneId = zoneId,
                        configId = sdkConfigId,
                        connectionType = connectionType,
                        adNetwork = filledNetwork,
                        subNetwork = filledSubNetwork,
                        requestResponseLatency = latency,
                        fillResponse = result.response,
                        result = fillStatus,
                        privacySettings = privacySettings,
                        time = uptime,
                        id = uuid,
                    )
                )
            }
        }
    }
}
