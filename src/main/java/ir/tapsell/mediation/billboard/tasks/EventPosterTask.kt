/*
 * Sends the billboard component's pending events to the server in chunks, mirroring
 * CallbackReportPosterTask. The chunk size is read from "eventRequestChunkCount" with 300 as the
 * default. A shared BatchCompletion, sized to the chunk count and carrying a RetryResultHandler,
 * collects each chunk's outcome and passes the overall result to retryHandler. Each chunk is
 * logged with per-class counts and its JSON length before being posted through sendEvents. Unlike
 * the report poster, this task passes 1 to its handlers. No pending events means immediate
 * success.
 */
package ir.tapsell.mediation.billboard.tasks

import accessibility.BatchCompletion
import android.content.Context
import androidx.work.WorkerParameters
import calls.enqueueWithCallbacks
import app.storage.ServiceLocator
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.core.internal.task.BasicTapsellTask
import app.callback.CallbackDispatcher
import app.callbacks.DispatchLambda
import ir.tapsell.mediation.billboard.BannerPlacementTask
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.ShowAdTask
import ir.tapsell.mediation.billboard.EventApi
import ir.tapsell.mediation.billboard.RetryResultHandler
import logging.Log2
import work.TaskCompletion

internal class EventPosterTask(context: Context, workerParameters: WorkerParameters) :
    BasicTapsellTask("BillboardEventPoster", context, workerParameters) {

    override fun doWork(retryHandler: TaskCompletion) {
        // The billboardEvents holder supplies the events, the config, the JSON adapter and the
        // network, so everything comes from this one component.
        val billboard = ServiceLocator.get(BillboardComponent::class.java) ?: throw TapsellException(
            "Error trying to retrieve billboard instance in event poster task"
        )

        val events = billboard.billboardEvents

        val pendingEvents = events.pendingEvents

        if (pendingEvents.isNotEmpty()) {
            val eventPageSize = events.billboardConfig.getInt(
                300,
                "eventRequestChunkCount"
            )

            // For example, 301 pending events with a chunk size of 300 give two requests, one with
            // 300 events and one with 1.
            val eventChunks =
                pendingEvents.chunked(eventPageSize)

            val batchCompletion = BatchCompletion(eventChunks.size)

            // Registered before the chunks are sent, so every per-chunk completion is counted
            // against the same handler.
            batchCompletion.addCompletion(
                RetryResultHandler(
                    retryHandler,
                    1
                )
            )

            eventChunks.forEachIndexed { index, eventList ->

                val errorCallback =
                    BannerPlacementTask(
                        events,
                        eventList,
                        batchCompletion,
                        index,
                        1
                    )

                val completionCallback =
                    ShowAdTask(batchCompletion, index, 1)

                //Count different types of events for logging
                val eventsCount = eventList.groupBy { it::class.simpleName }.mapValues { it.value.size }

                // The Size entry serializes the whole chunk to JSON through lazyAdapter just to
                // measure its length, which is extra work on every send.
                Log2.logger.info(
                    "Billboard", "Event",
                    "Sending events",
                    "Count" to eventsCount,
                    "Events" to eventList,
                    "Size" to events.lazyAdapter.value.toJson(eventList).length
                )

                // Success goes through a CallbackDispatcher that holds the chunk and
                // errorCallback; errors go through a DispatchLambda wrapping completionCallback.
                val responseHandler = CallbackDispatcher(eventList, 22, errorCallback)
                val failureHandler = DispatchLambda(completionCallback, 20)
                (events.network.api as EventApi).sendEvents(eventList)
                    .enqueueWithCallbacks(
                        onSuccess = DispatchLambda(responseHandler, 24),
                        onError = failureHandler
                    )
            }
        } else {
            // An empty pending list completes the task as a success without any request.
            retryHandler.success()
        }
    }
}
