package app.core

import ads.core.Durations
import androidx.media3.exoplayer.ExoPlayer
import app.player.DelayedTask
import app.player.PausedTask
import app.player.PlayerCallbacks
import app.support3.Duration
import functions.Producer
import player.PlaybackProgress

/**
 * The video player's progress loop. Under each session id it keeps one pending task that, after
 * its delay, gives the progress listeners the player's position and schedules itself again.
 * [kind] is the role the player's session builds it with (3).
 */
class TaskScheduler(val kind: Int) {
    class ScheduledTask(val runnable: Runnable, val delay: Duration, val startTime: Duration)

    val scheduledTasks: MutableMap<String, ScheduledTask> = HashMap()
    val pausedTasks: MutableMap<String, PausedTask> = HashMap()
    val handler = storage.TaskScheduler()

    /** Replaces any task pending under [id]. */
    fun schedule(id: String, delay: Duration, player: ExoPlayer, callbacks: PlayerCallbacks) {
        scheduledTasks.remove(id)?.let { handler.remove(it.runnable) }
        val runnable = Runnable {
            val progress = PlaybackProgress(player.currentPosition, player.duration)
            for (listener in callbacks.progressListeners) listener(progress)
            schedule(id, delay, player, callbacks)
        }
        scheduledTasks[id] = ScheduledTask(runnable, delay, Durations.now())
        val task = DelayedTask(this, id, 0)
        handler.schedule(delay, Producer { task() }, runnable)
    }
}
