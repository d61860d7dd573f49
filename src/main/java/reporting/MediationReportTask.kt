/*
 * TaskScheduler.scheduleOnce reads each value here to build one WorkManager request, enqueued
 * under the unique name from taskName with this network constraint, backoff and duplicate policy.
 */
package reporting

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import app.support3.Duration
import ir.tapsell.mediation.tasks.ReportPosterTask
import taskdefs.OneTimeTaskOptions
import java.util.concurrent.TimeUnit

/** The mediation's report poster (ReportPosterTask) as a one-time task, run once the network is up. */
object MediationReportTask {
    @JvmField
    val options: OneTimeTaskOptions = object : OneTimeTaskOptions() {
        override fun workerClass(): Class<out ListenableWorker> = ReportPosterTask::class.java

        override fun taskName() = "mediation_report_task"

        override fun networkType() = NetworkType.CONNECTED

        override fun backoffPolicy() = BackoffPolicy.EXPONENTIAL

        override fun backoffDelay() = Duration(30L, TimeUnit.SECONDS)

        override fun maxAttempts() = 2

        // A request made while one is still queued is appended after it; if the earlier one failed
        // or was cancelled, it is replaced.
        override fun existingWorkPolicy() = ExistingWorkPolicy.APPEND_OR_REPLACE
    }
}
