package storage

import ir.tapsell.mediation.billboard.PausedTask
import ir.tapsell.mediation.billboard.ScheduledTask

/**
 * The billboard timing's scheduler with its state: the timer ([first]), the tasks it holds by
 * trigger id ([second]) and the paused ones with the time they had left ([third]).
 */
class StatefulScheduler(
    val first: TaskScheduler = TaskScheduler(),
    val second: LinkedHashMap<String, ScheduledTask> = LinkedHashMap(),
    val third: LinkedHashMap<String, PausedTask> = LinkedHashMap(),
)
