/*
 * Holds the pending ad reports in a list obtained from preferenceStore under the key ad-reports.
 * addReport is the entry point, and the report poster task reads the list, settings, storage and
 * adapters from here to send and remove reports.
 */
package ir.tapsell.mediation.report

import app.core.TelephonyProvider
import app.dispatch4.DispatchHolder
import app.events.EventSubject
import ir.tapsell.core.moshi.MoshiFactory
import ir.tapsell.mediation.AdConfigRepository
import ir.tapsell.mediation.RequestStateTracker
import com.squareup.moshi.Types
import logging.Log2
import logging.LogEvent
import logging.LogLevel
import logging.Tag
import app.storage.ComponentRegistry
import app.storage.PreferenceStore

internal class ReportQueue(
    val config: DispatchHolder,
    val storage: AdConfigRepository,
    val settings: ComponentRegistry,
    val requestStateHolder: RequestStateTracker,
    val deviceTimeProvider: TelephonyProvider,
    moshiFactory: MoshiFactory,
    preferenceStore: PreferenceStore
) {

    /**
     * Built on first use; the poster task serializes each chunk with it only to log the JSON
     * length.
     */
    val reportSizeAdapter by lazy {
        moshiFactory.adapter<List<Report>>(Types.newParameterizedType(List::class.java, Report::class.java))
    }
    val reportJsonAdapter by lazy {
        moshiFactory.adapter<Report>(Report::class.java)
    }

    @Suppress("UNCHECKED_CAST")
    val reports = PreferenceStore.createStoredList(preferenceStore, "ad-reports", Report::class.java) as MutableList<Report>
    val changeSignal = EventSubject()

    fun addReport(report: Report) {
        // Equality uses Report's equals, so an equal report already queued is logged and dropped
        // without emitting a change.
        if (reports.contains(report)) {
            Log2.warn(
                "Mediator",
                "Report",
                "Duplicate ad report was provided",
                "report" to reportJsonAdapter.toJson(report)
            )
            return
        }
        // Once the queue holds the limit, it is emptied before adding: with the default 1500, the
        // 1501st report leaves a list of one.
        if (reports.size >= settings.getInt("maxStoredReportsCount", 1500)) {
            Log2.warn(
                "Mediator",
                "Report",
                "Too many reports are already pending. The storage will be wiped out."
            )
            reports.clear()
        }
        LogEvent(Log2, level = LogLevel.INFO).apply {
            message = "New report was provided"
            addTags(arrayOf(Tag("Mediator"), Tag("Report")))
            putExtra(reportJsonAdapter.toJson(report), "report")
            parentLevel = LogLevel.TRACE
        }.dispatch()
        reports.add(report)
        changeSignal.emit(true)
    }
}
