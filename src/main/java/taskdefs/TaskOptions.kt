package taskdefs

import androidx.work.BackoffPolicy
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import app.support3.Duration

/**
 * What the TaskScheduler needs to put a task on WorkManager under its unique [taskName].
 * [maxAttempts] reaches the task as "%max_attempts_count".
 */
abstract class TaskOptions {
    abstract fun workerClass(): Class<out ListenableWorker>

    abstract fun taskName(): String

    abstract fun networkType(): NetworkType

    abstract fun backoffPolicy(): BackoffPolicy

    abstract fun backoffDelay(): Duration

    abstract fun maxAttempts(): Int
}

abstract class OneTimeTaskOptions : TaskOptions() {
    abstract fun existingWorkPolicy(): ExistingWorkPolicy
}

abstract class PeriodicTaskSpec : TaskOptions() {
    abstract fun interval(): Duration

    abstract fun flexInterval(): Duration

    abstract fun existingWorkPolicy(): ExistingPeriodicWorkPolicy
}
