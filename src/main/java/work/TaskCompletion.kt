package work

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import ir.tapsell.core.internal.task.BasicTapsellTask

/**
 * Ends one run of [task]. A retry past the task's "%max_attempts_count" (-1: no limit) ends it
 * as a failure instead.
 */
class TaskCompletion(
    private val task: BasicTapsellTask,
    private val completer: CallbackToFutureAdapter.Completer<ListenableWorker.Result>,
) {
    fun success() {
        BasicTapsellTask.logResult(task, "Success")
        completer.set(ListenableWorker.Result.success())
    }

    fun failure() {
        BasicTapsellTask.logResult(task, "Failure")
        completer.set(ListenableWorker.Result.failure())
    }

    /** Whether a retry now would pass the task's "%max_attempts_count". */
    fun isLastAttempt(): Boolean {
        val maxAttempts = task.inputData.getInt("%max_attempts_count", -1)
        return maxAttempts != -1 && task.runAttemptCount + 1 >= maxAttempts
    }

    fun retry() {
        if (isLastAttempt()) {
            logging.Log2.warn("Task", "Maximum number of attempts reached for task ${task.taskName}, the task will be aborted")
            failure()
        } else {
            BasicTapsellTask.logResult(task, "Retry")
            completer.set(ListenableWorker.Result.retry())
        }
    }
}
