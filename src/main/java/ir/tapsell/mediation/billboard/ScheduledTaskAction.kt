package ir.tapsell.mediation.billboard

import app.collections.executeOnSecondary
import storage.StatefulScheduler
import functions.Producer

class ScheduledTaskAction(
    private val scheduler: StatefulScheduler,
    private val taskKey: String,
    private val type: Int
) : Producer<Any?> {

    override fun invoke(): Any? {
        // Type 0 runs the task here. Any other type posts a type-0 copy to the secondary executor,
        // so the task runs there.
        when (type) {
            // Runs the scheduled task and drops it from the scheduler
            0 -> {
                // The task is removed before it runs, so an unknown or already-run key does
                // nothing.
                val task = scheduler.scheduledTasks.remove(taskKey)

                task?.todo?.run()
            }
            // Hands the run over to the secondary executor
            else -> {
                executeOnSecondary(ScheduledTaskAction(scheduler, taskKey, 0))
            }
        }
        return Unit
    }
}
