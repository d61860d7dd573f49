/*
 * Posts the queued UrlCallbackReport list from BillboardComponents to the server in chunks and
 * reports the overall outcome through retryHandler. The chunk size is the configured
 * "callbackReportRequestChunkCount", with 300 as the default. One BatchCompletion, sized to the
 * number of chunks, is shared by every request and has a RetryResultHandler attached. Each chunk
 * gets a BannerPlacementTask and a ShowAdTask bound to its index. An empty queue succeeds
 * immediately without any network call.
 */
package ir.tapsell.mediation.billboard.tasks

import accessibility.BatchCompletion
import android.content.Context
import androidx.work.WorkerParameters
import calls.enqueueWithCallbacks
import app.storage.ServiceLocator
import components.BillboardComponents
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.core.internal.task.BasicTapsellTask
import app.callback.CallbackDispatcher
import app.callbacks.DispatchLambda
import ir.tapsell.mediation.billboard.BannerPlacementTask
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.ShowAdTask
import ir.tapsell.mediation.billboard.EventApi
import ir.tapsell.mediation.billboard.RetryResultHandler
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import logging.Log2
import work.TaskCompletion

internal class CallbackReportPosterTask(context: Context, workerParameters: WorkerParameters) :
    BasicTapsellTask("BillboardCallbackReporter", context, workerParameters) {
    override fun doWork(retryHandler: TaskCompletion) {
        ServiceLocator.get(BillboardComponent::class.java) ?: throw TapsellException(
            "Error trying to retrieve billboard instance in callback reporter task"
        )

        val components = BillboardComponents.components
        @Suppress("UNCHECKED_CAST")
        val callbackReports = components.callbackReports as MutableList<UrlCallbackReport>

        if (!callbackReports.isEmpty()) {
            val tapsellConfig = components.billboardConfig
            val eventPageSize =
                tapsellConfig.getInt(300, "callbackReportRequestChunkCount")

            // For example, 650 reports with a chunk size of 300 give chunks of 300, 300 and 50, so
            // the BatchCompletion below expects 3 completions.
            val callbackReportChunks = callbackReports.chunked(eventPageSize)

            val batchCompletion = BatchCompletion(callbackReportChunks.size)

            // Attached before any request is enqueued, so the combined batch result can reach
            // retryHandler. This task passes 0 here and to each per-chunk handler, while
            // EventPosterTask passes 1.
            batchCompletion.addCompletion(
                RetryResultHandler(
                    retryHandler,
                    0
                )
            )

            // The chunk index ties each request's handlers to its slot in the shared
            // BatchCompletion.
            callbackReportChunks.forEachIndexed { index, reports ->
                val errorCallback = BannerPlacementTask(
                    components,
                    reports,
                    batchCompletion,
                    index,
                    0
                )

                val completionCallback =
                    ShowAdTask(batchCompletion, index, 0)

                Log2.logger.info(
                    "Billboard", "Event",
                    "Sending callback reports",
                    "Count" to reports.size,
                    "Reports" to reports
                )

                val network = components.applicationComponent
                // A successful response is routed through a CallbackDispatcher that holds the
                // chunk and errorCallback. An error is routed through a DispatchLambda wrapping
                // completionCallback.
                val responseHandler = CallbackDispatcher(reports, 19, errorCallback)
                val failureHandler = DispatchLambda(completionCallback, 18)
                (network.api as EventApi).sendReports(reports)
                    .enqueueWithCallbacks(
                        onSuccess = DispatchLambda(responseHandler, 23),
                        onError = failureHandler
                    )
            }
        } else {
            // With nothing queued, the task completes as a success right away.
            retryHandler.success()
        }
    }
}
