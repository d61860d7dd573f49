/*
 * Calls a callback URL taken from the work input data and can record the outcome as a
 * UrlCallbackReport. perform fetches "input-data-url". On success it records a positive report
 * when "input-data-success-report" is true; on failure it stores the error message and returns
 * RETRY. The reportFailure override records a negative report with that stored message when
 * "input-data-failure-report" is true. perform must run before reportFailure, because perform
 * assigns the lateinit callbackReporter that reportFailure uses.
 */
package ir.tapsell.mediation.billboard.tasks

import android.content.Context
import androidx.work.WorkerParameters
import app.storage.ServiceLocator
import components.BillboardComponents
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.core.internal.task.CoroutineTapsellTask
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import network.EventNetwork
import network.NetworkComponents
import app.media.MediaRequest
import work.Failure
import work.WorkResult

internal class CallbackCallerTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("BillboardCallbackCaller", context, workerParameters) {

    lateinit var networkCourier: EventNetwork
    lateinit var callbackReporter: MediaRequest

    /**
     * Assigned only when the fetch fails; otherwise it stays null, and a failure report then
     * carries no message.
     */
    var errorMessage: String? = null

    override fun reportFailure() {
        val reportFailure = inputData.getBoolean("input-data-failure-report", false)

        if (reportFailure) {

            // A failure report needs both an ad id and a tag; if either is missing, nothing is
            // recorded.
            val adId = inputData.getString("input-data-ad-id") ?: return

            val tag = inputData.getString("input-data-tag") ?: return

            callbackReporter.recordCallback(
                UrlCallbackReport(
                    adId,
                    tag,
                    false,
                    errorMessage
                )
            )
        }
    }

    override suspend fun perform(): Any {
        // The component is checked only for presence, while the collaborators come from
        // NetworkComponents and BillboardComponents.
        ServiceLocator.get(BillboardComponent::class.java) ?: throw TapsellException(
            "Error trying to retrieve billboard instance in callback caller task"
        )

        networkCourier = NetworkComponents.networkCourier
        callbackReporter = BillboardComponents.components

        val url = inputData.getString("input-data-url")
            ?: return Failure(Throwable("Callback URL is not provided"))

        // Only the exception of the fetch Result is inspected, so a successful response's content
        // is ignored.
        val errorResult = networkCourier.fetchUrl(url).exceptionOrNull()

        if (errorResult == null) {

            val reportSuccess = inputData.getBoolean("input-data-success-report", false)
            if (reportSuccess) {

                // A missing ad id or tag skips only the report; the work still succeeds.
                val adId = inputData.getString("input-data-ad-id") ?: return WorkResult.SUCCESS

                val tag = inputData.getString("input-data-tag") ?: return WorkResult.SUCCESS

                callbackReporter.recordCallback(
                    UrlCallbackReport(
                        adId,
                        tag,
                        true
                    )
                )
            }

            return WorkResult.SUCCESS
        }

        errorMessage = errorResult.message

        // Any fetch error schedules a retry, with errorMessage kept for a later reportFailure.
        return WorkResult.RETRY
    }
}
