package storage

import ir.tapsell.mediation.billboard.PausedTask
import ir.tapsell.mediation.billboard.ScheduledTask

/**
 * The billboard timing's scheduler with its state: the [timer], the tasks it holds by trigger id
 * ([scheduledTasks]) and the paused ones with the time they had left ([pausedTasks]).
 */
class StatefulScheduler(
    val timer: TaskScheduler = TaskScheduler(),
    val scheduledTasks: LinkedHashMap<String, ScheduledTask> = LinkedHashMap(),
    val pausedTasks: LinkedHashMap<String, PausedTask> = LinkedHashMap(),
)
