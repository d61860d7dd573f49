/*
 * Runs one step of a task's lifecycle, chosen by branch. Branch 0 logs the start and hands the
 * task a TaskCompletion wrapping the completer. Branch 1 logs and sets a failure result, and any
 * other value logs and sets a success result.
 */
package app.work

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.work.ListenableWorker
import ad.bridge.DispatchLambda
import work.TaskCompletion
import ir.tapsell.core.internal.task.BasicTapsellTask
import kotlin.jvm.internal.Lambda
import logging.Log2

class TaskStartAction(val task: BasicTapsellTask, val callback: Completer<ListenableWorker.Result>, val branch: Int) : Lambda<Any?>(0),
  () -> Any? {
  override fun invoke(): Any? {
    when (branch) {
      0 -> {
        Log2.logger.debug(
          "Task", "Task ${task.taskName} started", *3.let {
            // The attempt is logged one-based, so a runAttemptCount of 0 on the first run shows as
            // Attempt 1.
            arrayOf(
              Pair(
                "Work Id", task.id.toString()
              ), Pair(
                "Unique Name", task.inputData.getString("%task_name")
              ), Pair(
                "Attempt", 1 +
                  task.runAttemptCount
              )
            )
          }
        )

        val doUnlimitedCleanupValue = TaskStartAction(task, callback, 2)
        val handleFrameBufferPosition = TaskStartAction(task, callback, 1)
        val dispatch = DispatchLambda(task, 1, handleFrameBufferPosition, callback)
        // This branch never sets a result itself; the completer goes to the task inside
        // TaskCompletion.
        task.doWork(TaskCompletion(task, callback))
      }
      1 -> {
        BasicTapsellTask.logResult(task, "Failure")
        var value = ListenableWorker.Result.failure()
        callback.set(value)
      }
      else -> {
        BasicTapsellTask.logResult(task, "Success")
        var value = ListenableWorker.Result.success()
        callback.set(value)
      }
    }
    return Unit
  }
}
