/*
 * Groups a player and its callbacks with a random session id that keys its progress task.
 */
package app.player

import androidx.media3.exoplayer.ExoPlayer
import app.core.TaskScheduler
import app.support3.RandomIds

class PlayerSession(
    val player: ExoPlayer,
    val callbacks: PlayerCallbacks
) {
    val sessionId: String = RandomIds.randomUuid()
    val delayedTaskRegistry = TaskScheduler(3)
}
