package playback

import app.core.TaggedHolder
import scheduling.Scheduler

/**
 * Starts the progress updates registered for [id] in a progress holder (TaggedHolder kind 3): its
 * task runs now on the holder's scheduler, and then repeats itself. Nothing runs once the id's
 * update is gone.
 */
class UpdateRunnable(val holder: TaggedHolder, val id: String, val kind: Int) : Runnable {
    override fun run() {
        val update = (holder.secondary as Map<*, *>)[id] as ScheduledUpdate? ?: return
        (holder.primary as Scheduler).schedule(null, update.task)
    }
}
