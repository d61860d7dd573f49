/*
 * Runs as a background work task that reads a zone id, a request id and optional serialized
 * developer params from its input data, then posts a waterfall request carrying network type,
 * carrier name, consent settings and those params. doWork does not signal completion itself. The
 * enqueued call hands the result to WaterfallFetchHandler on success or to ErrorHandler on
 * failure, and both hold the task's callback. A missing Mediator, zone id or request id throws
 * TapsellException before any request is made.
 */
package ir.tapsell.mediation.tasks

import android.content.Context

import androidx.work.WorkerParameters

import app.coroutine.ErrorHandler
import calls.enqueueWithCallbacks
import mediator.Mediator
import privacy.ConsentSettings
import app.storage.ServiceLocator
import work.TaskCompletion

import ir.tapsell.core.internal.TapsellException
import ir.tapsell.core.internal.task.BasicTapsellTask
import ir.tapsell.mediation.WaterfallFetchHandler
import ir.tapsell.mediation.network.model.ExtraParams
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.mediation.network.model.WaterfallRequest

class WaterfallUpdateTask(
    context: Context,
    workerParameters: WorkerParameters,
) : BasicTapsellTask(
    "WaterfallUpdate",
    context,
    workerParameters,
) {
    override fun doWork(callback: TaskCompletion) {
        val mediator =
            ServiceLocator.get(Mediator::class.java)
                ?: throw TapsellException("Error trying to retrieve Mediator instance in waterfall update task")
        val zoneId =
            inputData.getString("zone_id")
                ?: throw TapsellException("No zoneId was provided for waterfall update task")
        val requestId =
            inputData.getString("request_id")
                ?: throw TapsellException("No requestId was provided for waterfall update task")
        val serializedRequestParams = inputData.getString("request_params")
        val networkComponent = mediator.networkComponent
        // Params are serialized as "key=value" pairs separated by commas
        val requestParams =
            try {
                // When request_params is absent, requestParams stays null, and the literal "{}"
                // yields an empty map, so "a=1,b=2" becomes {a=1, b=2}.
                serializedRequestParams?.let { params ->
                    if (params != "{}") {
                        // associate keeps the last value for a duplicated key, so "a=1,a=2" gives
                        // {a=2}.
                        params.split(",").associate {
                            // A pair without "=" makes the destructuring throw, which is rethrown
                            // below as TapsellException. With "a=b=c" only "b" is kept as the
                            // value.
                            val (key, value) = it.split("=")
                            key to value
                        }
                    } else {
                        emptyMap<String, String>()
                    }
                }
            } catch (e: Exception) {
                throw TapsellException("Invalid request params for $serializedRequestParams: ${e.localizedMessage}")
            }
        val repository = networkComponent.repository
        val callbackHandler = WaterfallFetchHandler(zoneId, networkComponent, callback)
        val errorHandler = ErrorHandler(zoneId, 17, callback)
        val waterfallApi = repository.apiService
        val appId = ServiceLocator.getToken()
        val carrierName =
            try {
                // Any failure reading the operator name turns into a null carrier, so the request
                // is still sent.
                repository.simInfoHelper.telephonyManager?.networkOperatorName
            } catch (e: Throwable) {
                null
            }
        val networkType = repository.networkInfoHelper.getConnectionType().name
        // The installed-package params come from ModuleAdapter, which is out of the build.
        val extraParams = ExtraParams(developerParams = requestParams)
        val privacySettings = PrivacySettings(
            ConsentSettings.userConsentStatus,
            ConsentSettings.restrictDataProcessing,
            ConsentSettings.consentString,
        )
        // The result reaches the callback asynchronously, through callbackHandler on success and
        // errorHandler on failure.
        waterfallApi.postWaterfall(
            appId,
            requestId,
            zoneId,
            WaterfallRequest(networkType, carrierName, privacySettings, extraParams),
        ).enqueueWithCallbacks(callbackHandler::onWaterfall, errorHandler)
    }
}
