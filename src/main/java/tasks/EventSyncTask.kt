package tasks

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import app.support3.Duration
import ir.tapsell.mediation.billboard.tasks.EventPosterTask
import java.util.concurrent.TimeUnit
import taskdefs.OneTimeTaskOptions

/** Posting the billboard's pending ad events (BillboardEventPoster), tried at most [retryCount] times. */
class EventSyncTask(private val retryCount: Int) : OneTimeTaskOptions() {
    override fun workerClass(): Class<out ListenableWorker> = EventPosterTask::class.java

    override fun taskName() = "billboard_event_post_task"

    override fun networkType() = NetworkType.CONNECTED

    override fun backoffPolicy() = BackoffPolicy.EXPONENTIAL

    override fun backoffDelay() = Duration(30L, TimeUnit.SECONDS)

    override fun maxAttempts() = retryCount

    /** Events recorded while a post runs wait for the next one. */
    override fun existingWorkPolicy() = ExistingWorkPolicy.APPEND_OR_REPLACE
}
