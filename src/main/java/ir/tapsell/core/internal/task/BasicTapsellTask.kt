package ir.tapsell.core.internal.task

import A2.u_2
import E8.E6_2
import android.content.Context
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import logging.Log2
import app.support.MultiTypeDelegate

abstract class BasicTapsellTask(
    @JvmField val taskName: String,
    context: Context,
    workerParams: WorkerParameters
) : u_2(context, workerParams) {

    companion object {
        @JvmStatic
        fun logResult(task: BasicTapsellTask, result: String) {
            Log2.logger.q(
                "Task",
                "Task ${task.taskName} finished with result $result",
                "Id" to task.id.toString()
            )
        }
    }

    abstract fun doWork(multiThreadExecutor: MultiTypeDelegate)

    /**
     * Final, so subclasses supply only doWork; the future comes from E6_2.a, whose lambda argument
     * is passed on to doWork.
     */
    final override fun startWork(): ListenableFuture<*> = E6_2.a {
        doWork(it)
    }

}
