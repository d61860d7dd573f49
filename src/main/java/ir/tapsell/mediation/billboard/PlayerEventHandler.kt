/*
 * Dispatches one player or ad event to its VideoBillboard by index: 0 toggles mute, 1 reports a
 * playback failure, and any other value turns a PlaybackProgress into a percent progress event.
 * The argument is cast to the type its branch expects, so a handler must only be attached where
 * that type is delivered, or the cast throws ClassCastException. VideoBillboard attaches index 0
 * to its ad observer, and 1 and 2 to player callback lists.
 */
package ir.tapsell.mediation.billboard

import com.google.android.gms.internal.ads.Y7_2
import ir.tapsell.mediation.billboard.utils.media.Player.PlaybackException
import app.player.PlayerCommand
import logging.Log2
import player.PlaybackProgress

internal class PlayerEventHandler(
    val owner: VideoBillboard,
    val index: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> {
                // toggles mute, remembering the volume to restore
                val videoPlayer = owner.getPlayer()
                if (videoPlayer != null) {
                    val player = videoPlayer.player
                    val savedVolume = videoPlayer.savedVolume
                    // A saved volume means the player is muted. Restore the saved volume, then
                    // clear it.
                    if (savedVolume != null) {
                        player.volume = savedVolume
                        videoPlayer.savedVolume = null
                    } else {
                        // Without GET_VOLUME the current level cannot be read, so 0.5 is saved and
                        // the next toggle restores half volume.
                        videoPlayer.savedVolume = if (videoPlayer.isAvailable(PlayerCommand.GET_VOLUME)) {
                            player.volume
                        } else {
                            0.5f
                        }
                        // Zeroed only after the level was saved; swapping these steps would save 0
                        // and unmuting would stay silent.
                        player.volume = 0f
                    }
                }
                return Unit
            }
            1 -> {
                val error = p1 as PlaybackException
                owner.onShowFailure(error)
                return Unit
            }
            else -> {
                // Example: position 15000 of duration 60000 gives 15000 * 100 / 60000 = 25f.
                val progressPosition = p1 as PlaybackProgress
                val notifier = owner.progressNotifier
                val adId = owner.adId
                val dispatcher = notifier.b as Y7_2
                Log2.logger.debug("Billboard", "Show", "Triggering ad progress update")
                // The ad hears the position in percent of the duration (0 before the duration is known).
                dispatcher.progressEvents.emit(ProgressInfo(adId, if (progressPosition.duration > 0L) progressPosition.position * 100f / progressPosition.duration else 0f))
                return Unit
            }
        }
    }
}
