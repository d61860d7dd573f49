package ir.tapsell.core.internal.task

import android.content.Context
import androidx.work.WorkerParameters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Log2
import work.Failure
import work.TaskCompletion
import work.WorkResult

/**
 * A task whose work is the suspending [perform]: WorkResult.SUCCESS ends it, WorkResult.RETRY runs
 * it again later, a [Failure] or a thrown exception fails it. Before it fails for good (a failure,
 * or a retry on its last attempt) [reportFailure] runs.
 */
abstract class CoroutineTapsellTask(
    taskName: String,
    context: Context,
    workerParams: WorkerParameters
) : BasicTapsellTask(taskName, context, workerParams) {

    abstract suspend fun perform(): Any

    open fun reportFailure() {}

    /** A report that fails (e.g. when perform stopped before its parts were set) is only logged. */
    private fun reportFailureSafely() = try {
        reportFailure()
    } catch (e: Exception) {
        Log2.logger.warn("Task", "Could not report the failure of task $taskName", e)
    }

    final override fun doWork(multiThreadExecutor: TaskCompletion) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = try {
                perform()
            } catch (e: Throwable) {
                Log2.logger.error("Task", "Task $taskName failed", e)
                Failure(e)
            }
            when {
                result == WorkResult.SUCCESS -> multiThreadExecutor.success()
                result == WorkResult.RETRY -> {
                    if (multiThreadExecutor.isLastAttempt()) reportFailureSafely()
                    multiThreadExecutor.retry()
                }
                else -> {
                    reportFailureSafely()
                    multiThreadExecutor.failure()
                }
            }
        }
    }
}
