/*
 * Cancels, pauses or resumes the timed task of one ad, using the scheduled map, the paused map and
 * the timer held by the controller's scheduler. switchIndex 0, 3, 6 and 7 cancel, 1, 4 and 8
 * pause, and every other value resumes. A pause moves the entry from the scheduled map to the
 * paused map, and a resume moves it back with the time that was left.
 */
package ir.tapsell.mediation.billboard

import ads.core.Durations
import functions.Producer
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerRegistrar
import storage.TaskScheduler

internal class TimingTask(
    val timingController: TriggerRegistrar,
    val adId: String,
    val switchIndex: Int,
) : Producer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? =
        when (switchIndex) {
            // Cancels the scheduled task of the ad.
            0, 3, 6, 7 -> {
                // An ad with no scheduled entry is left untouched.
                timingController.stateFullScheduler.run {
                    (scheduledTasks as LinkedHashMap<String, ScheduledTask>).remove(adId)?.run {
                        (timer as TaskScheduler).remove(todo)
                    }
                }
                Unit
            }

            // Pauses the scheduled task of the ad and keeps its remaining time.
            1, 4, 8 -> {
                // Remaining time is trigger time plus delay minus now. For example, a task
                // triggered at 10 s with a 30 s delay and paused at 25 s keeps 15 s. With no
                // scheduled entry, nothing is paused.
                timingController.stateFullScheduler.run {
                    (scheduledTasks as LinkedHashMap<String, ScheduledTask>).remove(adId)?.also { scheduled ->
                        (timer as TaskScheduler).remove(scheduled.todo)
                        (pausedTasks as LinkedHashMap<String, PausedTask>)[adId] =
                            PausedTask(
                                scheduled.todo,
                                scheduled.triggerTime.plus(scheduled.delay).minus(Durations.now()),
                            )
                    }
                }
                Unit
            }

            // Resumes a paused task with its remaining time.
            else -> {
                // Only an ad with a paused entry resumes. Any scheduled entry still held for the
                // id is removed from the timer first, so the ad never has two pending runs. The
                // task is then rescheduled from now for its remaining time, with a
                // ScheduledTaskAction passed to the timer alongside it.
                timingController.stateFullScheduler.run {
                    val uuid = adId
                    (pausedTasks as LinkedHashMap<String, PausedTask>).remove(uuid)?.run {
                        remainedTime to todo
                    }?.let { (time, task) ->
                        (scheduledTasks as LinkedHashMap<String, ScheduledTask>).remove(uuid)?.let { scheduled ->
                            (timer as TaskScheduler).remove(scheduled.todo)
                        }
                        (scheduledTasks as LinkedHashMap<String, ScheduledTask>)[uuid] = ScheduledTask(task, Durations.now(), time)
                        (timer as TaskScheduler).schedule(
                            time,
                            ScheduledTaskAction(this, uuid, 1),
                            task,
                        )
                    }
                }
                Unit
            }
        }
}
