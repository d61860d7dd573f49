package ir.tapsell.mediation.report

import app.core.TelephonyProvider
import app.dispatch4.DispatchHolder
import app.events.ValueSubject
import ir.tapsell.core.moshi.MoshiFactory
import ir.tapsell.mediation.AdConfigRepository
import ir.tapsell.mediation.RequestStateTracker
import logging.Log2
import logging.LogLevel
import logging.Tag
import app.storage.ComponentRegistry
import app.storage.PreferenceStore

class ReportQueue(
    val config: DispatchHolder,
    val storage: AdConfigRepository,
    val settings: ComponentRegistry,
    val requestStateHolder: RequestStateTracker,
    val deviceTimeProvider: TelephonyProvider,
    moshiFactory: MoshiFactory,
    preferenceStore: PreferenceStore
) {

    /**
     * Used to measure the serialized size of a chunk of reports before sending.
     */
    val reportSizeAdapter by lazy {
        moshiFactory.createAdapter<List<Report>>()
    }
    val reportJsonAdapter by lazy {
        moshiFactory.createAdapter<Report>()
    }

    /**
     * Persisted under "ad-reports", so pending reports survive restarts until sent.
     */
    val reports = preferenceStore.createStoredList("ad-reports", Report::class.java)
    val changeSignal = ValueSubject<Boolean>()

    fun addReport(report: Report) {
        // Rejects a report already stored, by equals, so it is never posted twice.
        if (reports.contains(report)) {
            Log2.warning(
                "Mediator",
                "Report",
                "Duplicate ad report was provided",
                "report" to reportJsonAdapter.toJson(report)
            )
            return
        }
        // At the limit, default 1500, all pending reports are dropped, not just the oldest, before
        // the new one is stored.
        if (reports.size >= settings.getInt(1500, "maxStoredReportsCount")) {
            Log2.warning(
                "Mediator",
                "Report",
                "Too many reports are already pending. The storage will be wiped out."
            )
            reports.clear()
        }
        Log2.LogEvent(
            logLevel = LogLevel.INFO
        ).apply {
            message = "New report was provided"
            addTags(Tag("Mediator"), Tag("Report"))
            withData(reportJsonAdapter.toJson(report), "report")
            parentLevel = LogLevel.TRACE
        }.log()
        reports.add(report)
        // Signals listeners that a new report is pending.
        changeSignal.onNext(true)
    }
}
