package scheduler

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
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

    fun scheduleOnce(options: OneTimeTaskOptions) {
        val request = OneTimeWorkRequest.Builder(options.workerClass())
            .setConstraints(constraints(options))
            .setInputData(inputData(options))
            .setBackoffCriteria(options.backoffPolicy(), options.backoffDelay().toMillis(), TimeUnit.MILLISECONDS)
            .build()
        workManager.enqueueUniqueWork(options.taskName(), options.existingWorkPolicy(), request)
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

    fun cancelTask(name: String) {
        workManager.cancelUniqueWork(name)
    }
}
