package events

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import app.support3.Duration
import ir.tapsell.mediation.tasks.WaterfallUpdateTask
import taskdefs.OneTimeTaskOptions
import java.util.concurrent.TimeUnit

/**
 * A zone's waterfall update (WaterfallUpdateTask) as a one-time task, run once the network is up;
 * the zone id is its tag, and zone_id, request_id and request_params its input.
 */
object UserIdEvent {
    @JvmField
    val DEFAULT: OneTimeTaskOptions = object : OneTimeTaskOptions() {
        override fun workerClass(): Class<out ListenableWorker> = WaterfallUpdateTask::class.java

        override fun taskName() = "mediation_waterfall_update_task"

        override fun networkType() = NetworkType.CONNECTED

        override fun backoffPolicy() = BackoffPolicy.EXPONENTIAL

        override fun backoffDelay() = Duration(30L, TimeUnit.SECONDS)

        override fun maxAttempts() = 3

        override fun existingWorkPolicy() = ExistingWorkPolicy.REPLACE
    }
}
