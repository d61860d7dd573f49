/*
 * Background task that sends the queued ad reports in chunks, one sendReport call per chunk with
 * time and timezone details and the app token. A chunk is removed from the queue only after its
 * call succeeds, and each outcome is reported to a CompletionTracker sized to the number of
 * chunks, whose completion marks the task successful.
 */
package ir.tapsell.mediation.tasks

import android.content.Context
import androidx.work.WorkerParameters
import calls.enqueueWithCallbacks
import calls.getDuration
import app.collections.ReportLocator
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.core.internal.task.BasicTapsellTask
import logging.Log2
import mediator.Mediator
import app.storage.ServiceLocator
import tracking.CompletionTracker
import work.TaskCompletion

class ReportPosterTask(
    context: Context,
    workerParameters: WorkerParameters,
) : BasicTapsellTask(
    "Report",
    context,
    workerParameters
) {
    override fun doWork(callback: TaskCompletion) {
        ServiceLocator.get(Mediator::class.java)
            ?: throw TapsellException("Error trying to retrieve Mediator instance in report task")
        ReportLocator.reportComponent.apply {
            val reports = reports
            if (reports.isNotEmpty()) {
                // With a chunk size of 5, twelve reports give chunks of 5, 5 and 2 and a tracker
                // expecting three results; chunked copies the items, so later removals do not
                // change the chunks.
                val chunks = reports.chunked(settings.getInt(5, "mediationReportRequestChunkCount"))
                val postReportCallbacks = CompletionTracker(chunks.size)
                postReportCallbacks.setOnComplete {
                    callback.success()
                }
                chunks.forEachIndexed { index, list ->
                    val onChunkSent = {
                        reports.removeAll(list)
                        postReportCallbacks.notifyDataReceived(index)
                    }
                    val onChunkFailed = {
                        postReportCallbacks.notifyFailed(index)
                    }
                    Log2.info(
                        "Mediator",
                        "Report",
                        "Sending reports",
                        "Count" to list.groupBy {
                            // Counts are keyed by each report's runtime class name, showing how
                            // many of each report kind the chunk holds.
                            it::class.simpleName
                        }.mapValues { it.value.size },
                        "Reports" to list,
                        "Size" to reportSizeAdapter.toJson(list).length
                    )
                    storage.apiService
                        .sendReport(
                            getDuration(),
                            deviceTimeProvider.getConnectionInfo().ntpTime,
                            deviceTimeProvider.getConnectionInfo().trustedTime,
                            deviceTimeProvider.getConnectionInfo().timezone,
                            deviceTimeProvider.getConnectionInfo().autoTimezone,
                            deviceTimeProvider.getConnectionInfo().autoTime,
                            ServiceLocator.getToken(),
                            list
                        )
                        .enqueueWithCallbacks(
                            onSuccess = { onChunkSent() },
                            onError = { onChunkFailed() }
                        )
                }
            } else {
                // Nothing queued: the task succeeds without a network call.
                callback.success()
            }
        }
    }
}
