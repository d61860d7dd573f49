/*
 * Builds and sends one report event from the session-count maps of all registered providers, plus
 * the report count, and describes how that work is scheduled. doWork merges the providers' maps in
 * list order and adds "SentryReportCount". It sends the result as an INFO event and turns the
 * call's two callbacks into failure or success on the TaskCompletion. The nested spec sets the
 * periodic run: connected network only, exponential backoff from 30 seconds, up to 5 attempts, a
 * 5-minute flex window, and KEEP for an existing schedule.
 */
package ir.tapsell.sentry.tasks

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import app.support3.Duration
import taskdefs.PeriodicTaskSpec
import java.util.concurrent.TimeUnit
import androidx.work.WorkerParameters
import app.storage.ServiceLocator
import di.ReportManagerCache
import extensions.enqueueWithCallbacks
import logging.LogLevel
import work.TaskCompletion
import ir.tapsell.core.internal.init.ComponentNotAvailableException
import ir.tapsell.core.internal.task.BasicTapsellTask
import ir.tapsell.sentry.SentryComponent

class SentryReportTask(context: Context, workerParameters: WorkerParameters) :
    BasicTapsellTask("SentryReportTask", context, workerParameters) {
    override fun doWork(callback: TaskCompletion) {
        val component = ServiceLocator.get(SentryComponent::class.java)
        // The component is only checked for presence; its value is not used after this.
        if (component == null) {
            throw ComponentNotAvailableException("Could not obtain Tapsell component Sentry")
        } else {
            val reportManager = ReportManagerCache.requireInstance()
            val reporter = reportManager.reporter
            val providers = reportManager.reportDataCollector.providers
            val collected = providers.map { it.getSessionCountMap() }
            // LinkedHashMap keeps first-seen key order, and putAll lets a later provider overwrite
            // an earlier one's key, e.g. [{"Session Count"=3}, {"Session Count"=5}] merges to
            // {"Session Count"=5}.
            val reducedMap = collected.fold(LinkedHashMap<String, Any?>()) {
                    acc, curr -> acc.apply { putAll(curr) }
            }.toMutableMap()
            // Set after the merge, so it replaces any provider value under the same key.
            reducedMap["SentryReportCount"] = reportManager.reportCount
            val call = reporter.sendEvent("Sentry Report", LogLevel.INFO, reducedMap, null)
            // The first lambda handles failure and ignores the error code; the second handles
            // success.
            call.enqueueWithCallbacks({ errorCode: Int ->
                callback.failure()
                }, {
                    callback.success()
            })
        }
    }

    /** Every [interval], once connected; the name keeps one schedule. */
    class SentryReportPeriodicSpec(private val interval: Duration) : PeriodicTaskSpec() {
        override fun workerClass() = SentryReportTask::class.java
        override fun taskName() = "tapsell_sentry_report"
        override fun networkType() = NetworkType.CONNECTED
        override fun backoffPolicy() = BackoffPolicy.EXPONENTIAL
        override fun backoffDelay() = Duration(30L, TimeUnit.SECONDS)
        override fun maxAttempts() = 5
        override fun interval() = interval
        override fun flexInterval() = Duration(5L, TimeUnit.MINUTES)
        override fun existingWorkPolicy() = ExistingPeriodicWorkPolicy.KEEP
    }
}
