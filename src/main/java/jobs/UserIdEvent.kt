package jobs

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import app.support3.Duration
import ir.tapsell.mediation.tasks.AdNetworksConfigRequestTask
import ir.tapsell.mediation.tasks.DefaultWaterfallsRequestTask
import ir.tapsell.mediation.tasks.WaterfallUpdateTask
import java.util.concurrent.TimeUnit
import taskdefs.OneTimeTaskOptions

/**
 * The Mediator's sync tasks as one-time tasks, run once the network is up: the zones' default
 * waterfalls (REGISTRY_SYNC), the enabled ad networks' configs (MEDIATION_SYNC) and a zone's waterfall
 * (WATERFALL_UPDATE, tagged with the zone id).
 */
object UserIdEvent {
    @JvmField
    val REGISTRY_SYNC: OneTimeTaskOptions = syncTask(DefaultWaterfallsRequestTask::class.java, "mediation_default_waterfalls_task")

    @JvmField
    val MEDIATION_SYNC: OneTimeTaskOptions = syncTask(AdNetworksConfigRequestTask::class.java, "mediation_ad_networks_config_task")

    @JvmField
    val WATERFALL_UPDATE: OneTimeTaskOptions = syncTask(WaterfallUpdateTask::class.java, "mediation_waterfall_update_task")

    private fun syncTask(worker: Class<out ListenableWorker>, name: String) = object : OneTimeTaskOptions() {
        override fun workerClass(): Class<out ListenableWorker> = worker

        override fun taskName() = name

        override fun networkType() = NetworkType.CONNECTED

        override fun backoffPolicy() = BackoffPolicy.EXPONENTIAL

        override fun backoffDelay() = Duration(30L, TimeUnit.SECONDS)

        override fun maxAttempts() = 3

        override fun existingWorkPolicy() = ExistingWorkPolicy.REPLACE
    }
}
