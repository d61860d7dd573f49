/*
 * Base for background jobs run through WorkManager's ListenableWorker: a subclass implements
 * doWork, and startWork wraps it in a future. That future completes only through the completer
 * held by the TaskCompletion passed to doWork. logResult writes a debug line with the task's name
 * and work id.
 */
package ir.tapsell.core.internal.task

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import logging.Log2
import work.TaskCompletion

abstract class BasicTapsellTask(
    @JvmField val taskName: String,
    context: Context,
    workerParams: WorkerParameters
) : ListenableWorker(context, workerParams) {

    companion object {
        @JvmStatic
        fun logResult(task: BasicTapsellTask, result: String) {
            Log2.logger.debug(
                "Task",
                "Task ${task.taskName} finished with result $result",
                "Id" to task.id.toString()
            )
        }
    }

    /**
     * Called from startWork with a TaskCompletion built around that call's completer, so the
     * implementation must signal it for the work to finish.
     */
    abstract fun doWork(multiThreadExecutor: TaskCompletion)

    /**
     * Final, so subclasses supply only doWork; the future completes when doWork's completion is
     * called.
     */
    final override fun startWork(): ListenableFuture<Result> = CallbackToFutureAdapter.getFuture {
        doWork(TaskCompletion(this, it))
        // The resolver's return value only labels the future for debugging, so the task name is
        // used.
        taskName
    }

}
