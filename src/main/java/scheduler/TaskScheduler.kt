package scheduler

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.support3.Duration
import app.work.CacheInitAction
import taskdefs.OneTimeTaskOptions
import taskdefs.PeriodicTaskOptions
import taskdefs.TaskOptions
import java.util.concurrent.TimeUnit

/**
 * Puts the SDK's tasks on WorkManager, each under its unique name.
 */
class TaskScheduler(private val context: Context) {
    private val workManager get() = WorkManager.getInstance(context)

    private fun inputData(options: TaskOptions) = Data.Builder().putInt("%max_attempts_count", options.maxAttempts()).build()

    private fun constraints(options: TaskOptions) = Constraints.Builder().setRequiredNetworkType(options.networkType()).build()

    /**
     * [initialDelay], when given, holds the task back that long. A [tag] marks the work and joins
     * the unique name (one such work per tag); [extraData] goes into its input data.
     */
    @JvmOverloads
    fun scheduleOnce(options: OneTimeTaskOptions, initialDelay: Duration? = null, tag: String? = null, extraData: Data? = null) {
        val request = OneTimeWorkRequest.Builder(options.workerClass())
            .apply { if (initialDelay != null) setInitialDelay(initialDelay.toMillis(), TimeUnit.MILLISECONDS) }
            .apply { if (tag != null) addTag(tag) }
            .setConstraints(constraints(options))
            .setInputData(Data.Builder().putAll(extraData ?: Data.EMPTY).putAll(inputData(options)).build())
            .setBackoffCriteria(options.backoffPolicy(), options.backoffDelay().toMillis(), TimeUnit.MILLISECONDS)
            .build()
        workManager.enqueueUniqueWork(if (tag == null) options.taskName() else "${options.taskName()}_$tag", options.existingWorkPolicy(), request)
    }

    fun schedulePeriodic(options: PeriodicTaskOptions) {
        val spec = options.spec
        val request = PeriodicWorkRequest.Builder(
            spec.workerClass(),
            spec.interval().toMillis(), TimeUnit.MILLISECONDS,
            spec.flexInterval().toMillis(), TimeUnit.MILLISECONDS,
        )
            .setConstraints(constraints(spec))
            .setInputData(inputData(spec))
            .setBackoffCriteria(spec.backoffPolicy(), spec.backoffDelay().toMillis(), TimeUnit.MILLISECONDS)
            .build()
        workManager.enqueueUniquePeriodicWork(spec.taskName(), spec.existingWorkPolicy(), request)
    }

    /** Cancels the unique work [name]: app.work.CacheInitAction runs WorkManager's cancel-by-name. */
    fun cancelTask(name: String) {
        CacheInitAction(context to this, name, 1).invoke()
    }
}
