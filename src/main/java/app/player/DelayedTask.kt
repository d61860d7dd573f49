package app.player

import functions.Producer
import threads.MainThread
import app.core.TaskScheduler

class DelayedTask(
    val registry: TaskScheduler,
    val tag: String,
    val caseIndex: Int
) : () -> Unit {
    // Case 0 posts case 1 to the main thread; case 1 runs the task scheduled under the tag.
    override fun invoke() {
        when (caseIndex) {
            0 -> MainThread.post(Producer(DelayedTask(registry, tag, 1)))

            else -> {
                // The task is looked up only when the posted step runs, so a task removed before
                // then by pause or end is skipped.
                val task = registry.scheduledTasks[tag]

                if (task != null) {
                    task.runnable.run()
                }
            }
        }
    }
}
