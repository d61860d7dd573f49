/*
 * Background task that asks the API for the enabled ad networks using the app token and hands the
 * task's completion callback to the success and error handlers, so finishing the task is left to
 * them.
 */
package ir.tapsell.mediation.tasks

import android.content.Context
import androidx.work.WorkerParameters
import calls.enqueueWithCallbacks
import app.collections.ConfigProvider
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.core.internal.task.BasicTapsellTask
import mediator.Mediator
import app.storage.ServiceLocator
import work.TaskCompletion

class AdNetworksConfigRequestTask(
    context: Context,
    workerParameters: WorkerParameters,
) : BasicTapsellTask(
    "AdNetworksConfigRequest",
    context,
    workerParameters
) {
    override fun doWork(callback: TaskCompletion) {
        // The Mediator is only checked for presence; the task throws TapsellException when none is
        // registered.
        ServiceLocator.get(Mediator::class.java)
            ?: throw TapsellException("Error trying to retrieve Mediator instance in adNetworks config request task")
        ConfigProvider
            .getAdNetworkMediator()
            .notifier.apply {
                apiService.fetchEnabledAdNetworks(
                    appId = ServiceLocator.getToken()
                ).enqueueWithCallbacks(
                    onSuccess = adNetworksConfigHandler(callback),
                    onError = adNetworksConfigRequestFailed(callback)
                )
            }
    }
}
