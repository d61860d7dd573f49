package app.dispatch4

import androidx.work.Data
import scheduler.TaskScheduler
import taskdefs.OneTimeTaskOptions

/**
 * The mediator's task dispatcher: it schedules the mediation tasks (waterfall updates, reports)
 * on the core's [taskScheduler].
 */
class DispatchHolder(val taskScheduler: TaskScheduler) {
    /** Schedules a one-time task, marked with [tag] and given [extraData] when these are set. */
    fun scheduleTaskWithOptions(options: OneTimeTaskOptions, tag: String? = null, extraData: Data? = null) =
        taskScheduler.scheduleOnce(options, null, tag, extraData)
}
