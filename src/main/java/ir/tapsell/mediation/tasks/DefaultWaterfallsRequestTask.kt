package ir.tapsell.mediation.tasks

import android.content.Context
import androidx.work.WorkerParameters
import calls.enqueueWithCallbacks
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.core.internal.task.BasicTapsellTask
import ir.tapsell.mediation.AdConfigRepository
import ir.tapsell.mediation.network.model.ExtraParams
import ir.tapsell.mediation.network.model.WaterfallRequest
import logging.Log2
import mediator.Mediator
import app.storage.ServiceLocator
import work.TaskCompletion

class DefaultWaterfallsRequestTask(
    context: Context,
    workerParameters: WorkerParameters,
) : BasicTapsellTask(
    "DefaultWaterfallsRequest",
    context,
    workerParameters
) {
    /**
     * Fails with a TapsellException if no Mediator is registered.
     */
    override fun doWork(callback: TaskCompletion) {
        val mediator = ServiceLocator.get(Mediator::class.java)
            ?: throw TapsellException("Error trying to retrieve Mediator instance in default waterfalls request task")
        mediator.networkComponent.run {
            Log2.debug(
                "Mediator",
                "Waterfall",
                "Requesting for default waterfall"
            )
            (defaultWaterfallsNotifier as AdConfigRepository).apply {
                // The operator name is optional; any failure reading it is ignored
                val networkOperatorName = try {
                    // The telephony manager may be null, which also yields a null operator name.
                    simInfoHelper.telephonyManager?.networkOperatorName
                } catch (e: Throwable) {
                    null
                }
                // Sends the connection type by enum name and the operator name, possibly null. The
                // installed-package params come from ModuleAdapter, which is out of the build.
                apiService.fetchDefaultWaterfall(
                        appId = ServiceLocator.getToken(),
                        request = WaterfallRequest(
                            connectionType = networkInfoHelper.getConnectionType().name,
                            carrier = networkOperatorName,
                            extraParams = ExtraParams()
                        )
                    )
                    .enqueueWithCallbacks(
                        onSuccess = defaultWaterfallsResponseHandler(callback),
                        onError = defaultWaterfallsRequestFailureHandler(callback)
                    )
            }
        }
    }
}
