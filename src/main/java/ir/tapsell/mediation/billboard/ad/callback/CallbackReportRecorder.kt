package ir.tapsell.mediation.billboard.ad.callback

import app.dispatch4.DispatchHolder
import app.events.ValueSubject
import app.storage.ComponentRegistry
import app.storage.PersistedList
import com.squareup.moshi.JsonAdapter
import logging.Log2
import network.EventNetwork

/**
 * Keeps the reports of the ads' callback URL calls in the stored list [callbackReports] until
 * BillboardCallbackReporter posts them; [events] signals each new report.
 */
class CallbackReportRecorder {
    lateinit var globalComponents: DispatchHolder
    lateinit var applicationComponent: EventNetwork
    lateinit var billboardConfig: ComponentRegistry
    internal lateinit var mediationReport: Lazy<JsonAdapter<UrlCallbackReport>>
    lateinit var callbackReports: PersistedList
    lateinit var events: ValueSubject<Boolean>

    internal fun recordCallback(callbackReport: UrlCallbackReport) {
        val reports = callbackReports

        val size = reports.size
        val config = billboardConfig

        // Once the stored count reaches the limit (default 1500), all pending reports are cleared
        // before the new one is added, so the list then holds just that one.
        if (size >= config.getInt(
                1500,
                "maxStoredCallbackReportsCount"
            )
        ) {
            Log2.warn(
                "Billboard",
                "Callback", "Too many callback reports are pending. The storage will be wiped out.",
            )
            reports.clear()
        }

        val logger = Log2
        val reportJson = mediationReport.value.toJson(callbackReport)
        logger.debug(
            "Billboard", "Callback",
            "New callback report was provided",
            Pair(
                "Report",
                reportJson,
            ),
        )
        reports.add(callbackReport)
        events.emit(true)
    }
}
