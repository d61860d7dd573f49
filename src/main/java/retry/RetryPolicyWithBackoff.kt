package retry

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import app.support3.Duration
import ir.tapsell.mediation.billboard.tasks.CallbackCallerTask
import java.util.concurrent.TimeUnit
import taskdefs.OneTimeTaskOptions

/** Calling an ad's callback URL (BillboardCallbackCaller), tried at most [tryCount] times. */
class RetryPolicyWithBackoff(private val tryCount: Int) : OneTimeTaskOptions() {
    override fun workerClass(): Class<out ListenableWorker> = CallbackCallerTask::class.java

    override fun taskName() = "billboard_callback_caller_task"

    override fun networkType() = NetworkType.CONNECTED

    override fun backoffPolicy() = BackoffPolicy.EXPONENTIAL

    override fun backoffDelay() = Duration(10L, TimeUnit.SECONDS)

    override fun maxAttempts() = tryCount

    /** One call per ad and callback tag. */
    override fun existingWorkPolicy() = ExistingWorkPolicy.KEEP
}
