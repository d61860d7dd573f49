package ir.tapsell.mediation.billboard

import utils.executeOnSecondary
import app.dispatch4.DispatchHolder
import functions.Producer

class ScheduledTaskAction(
    private val scheduler: DispatchHolder,
    private val taskKey: String,
    private val type: Int
) : Producer {

    override fun invoke() {
        // Type 0 runs the task here. Any other type posts a type-0 copy to the secondary executor,
        // so the task runs there.
        when (type) {
            // Runs the scheduled task and drops it from the scheduler
            0 -> {
                // The task is removed before it runs, so an unknown or already-run key does
                // nothing.
                val task = scheduler.second.remove(taskKey)

                task?.todo?.run()
            }
            // Hands the run over to the secondary executor
            else -> {
                executeOnSecondary(ScheduledTaskAction(scheduler, taskKey, 0))
            }
        }
    }
}
