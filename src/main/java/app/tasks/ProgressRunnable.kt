package app.tasks

import android.os.Handler
import androidx.media3.common.Player
import app.core.TaggedHolder
import playback.ProgressListener
import scheduling.Scheduler
import timing.Interval

/**
 * One progress update of a registered player: reads its position and duration on the player's own
 * thread, tells the listener, and schedules the next update after [interval] on the holder's
 * scheduler (TaggedHolder kind 3). Without an interval it runs once.
 */
class ProgressRunnable(
    val player: Player,
    val holder: TaggedHolder,
    val listener: ProgressListener?,
    val id: String,
    val interval: Interval?,
) : Runnable {
    override fun run() {
        Handler(player.applicationLooper).post {
            listener?.onProgress(id, player.currentPosition, player.duration)
        }
        if (interval != null) {
            (holder.primary as Scheduler).schedule(interval, this)
        }
    }
}
