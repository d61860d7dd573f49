/*
 * Loads the billboard configuration as a coroutine task named "BillboardConfigFetch" and returns
 * whatever adLoader.loadConfig produces. It throws TapsellException when no billboard component is
 * registered.
 */
package ir.tapsell.mediation.billboard.tasks

import android.content.Context
import androidx.work.WorkerParameters
import app.storage.ServiceLocator
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.core.internal.task.CoroutineTapsellTask
import ir.tapsell.mediation.billboard.BillboardComponent

internal class BillboardConfigFetchTask(context: Context, workerParameters: WorkerParameters) :
    CoroutineTapsellTask("BillboardConfigFetch", context, workerParameters) {

    override suspend fun perform(): Any {
        val billboard = ServiceLocator.get(BillboardComponent::class.java) ?: throw TapsellException(
            "Error trying to retrieve billboard instance in config fetch task"
        )

        return billboard.adLoader.loadConfig()
    }
}
