/*
 * Gives TaskScheduler the billboard's WorkManager settings: callbackReport and configSync go
 * through scheduleOnce, and ConfigFetchPeriodicSpec is built through PeriodicTaskOptions kind 0
 * for schedulePeriodic. All three need a connected network and back off exponentially from 30
 * seconds. They differ in worker, unique name, attempt count and what happens to a duplicate
 * request.
 */
package tasks

import androidx.work.BackoffPolicy
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import app.support3.Duration
import ir.tapsell.mediation.billboard.tasks.BillboardConfigFetchTask
import ir.tapsell.mediation.billboard.tasks.CallbackReportPosterTask
import java.util.concurrent.TimeUnit
import taskdefs.OneTimeTaskOptions
import taskdefs.PeriodicTaskSpec

/** The billboard's tasks: its one-time ones and the periodic config fetch's spec. */
object BillboardTasks {
    /** Posting the pending callback reports (BillboardCallbackReporter). */
    @JvmField
    val callbackReport: OneTimeTaskOptions = object : OneTimeTaskOptions() {
        override fun workerClass(): Class<out ListenableWorker> = CallbackReportPosterTask::class.java

        override fun taskName() = "billboard_callback_report_task"

        override fun networkType() = NetworkType.CONNECTED

        override fun backoffPolicy() = BackoffPolicy.EXPONENTIAL

        override fun backoffDelay() = Duration(30L, TimeUnit.SECONDS)

        override fun maxAttempts() = 2

        // A report request made while another is queued runs after it rather than being dropped;
        // an earlier one that failed or was cancelled is replaced.
        override fun existingWorkPolicy() = ExistingWorkPolicy.APPEND_OR_REPLACE
    }

    /** Fetching the billboard config once (BillboardConfigFetch), as the billboard starts. */
    @JvmField
    val configSync: OneTimeTaskOptions = object : OneTimeTaskOptions() {
        // Same worker as the periodic spec, but a separate unique name, so the one-time and
        // periodic fetches never replace each other.
        override fun workerClass(): Class<out ListenableWorker> = BillboardConfigFetchTask::class.java

        override fun taskName() = "billboard_one_time_config_fetch_task"

        override fun networkType() = NetworkType.CONNECTED

        override fun backoffPolicy() = BackoffPolicy.EXPONENTIAL

        override fun backoffDelay() = Duration(30L, TimeUnit.SECONDS)

        override fun maxAttempts() = 2

        // REPLACE cancels a fetch still queued or running and enqueues the new one, so only the
        // latest one-time fetch goes on.
        override fun existingWorkPolicy() = ExistingWorkPolicy.REPLACE
    }

    /** Fetching the billboard config every [interval] (BillboardConfigFetch), while 'configUpdateEnabled' is on. */
    class ConfigFetchPeriodicSpec(private val interval: Duration) : PeriodicTaskSpec() {
        override fun workerClass(): Class<out ListenableWorker> = BillboardConfigFetchTask::class.java

        override fun taskName() = "billboard_config_fetch_task"

        override fun networkType() = NetworkType.CONNECTED

        override fun backoffPolicy() = BackoffPolicy.EXPONENTIAL

        override fun backoffDelay() = Duration(30L, TimeUnit.SECONDS)

        override fun maxAttempts() = 5

        override fun interval() = interval

        /**
         * WorkManager may run each period within its last 5 minutes; with a 1 hour interval,
         * somewhere between minute 55 and 60.
         */
        override fun flexInterval() = Duration(5L, TimeUnit.MINUTES)

        /**
         * KEEP leaves an already enqueued periodic fetch untouched, so enqueuing again neither
         * resets its period nor applies a new interval.
         */
        override fun existingWorkPolicy() = ExistingPeriodicWorkPolicy.KEEP
    }
}
