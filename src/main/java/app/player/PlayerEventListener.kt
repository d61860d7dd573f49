/*
 * Turns media3 player events into the owner's state and its callback lists. Play/pause and
 * playback-state changes update owner.state, notify every state listener and then call
 * VideoPlayer.updateProgress, so the session's progress task is started, paused or cancelled.
 * Becoming READY also registers quartile position triggers, and ENDED fires the completion
 * listeners and releases the player. Errors, first frames and size changes go straight to their
 * listener lists.
 */
package app.player

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import ads.core.Durations
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.billboard.utils.media.Player.PlaybackException as Player_PlaybackException

class PlayerEventListener(
    val owner: VideoPlayer
) : Player.Listener {
    /**
     * Sets the state from playWhenReady alone, without checking whether the player is ready.
     */
    override fun onPlayWhenReadyChanged(
        playWhenReady: Boolean,
        reason: Int
    ) {
        val state =
            if (playWhenReady) {
                PlayerState.READY_PLAYING
            } else {
                PlayerState.READY_PAUSED
            }

        owner.state = state

        for (function in owner.callbacks.stateListeners) {
            function(owner.state)
        }

        VideoPlayer.updateProgress(owner)
    }

    override fun onPlaybackStateChanged(state: Int) {
        val callbacks = owner.callbacks
        val player = owner.player

        // An unknown state reference throws, so PlayerState must have an entry for every value the
        // player can report.
        val promoState =
            PlayerState.values().firstOrNull { it.ref == state }
                ?: throw TapsellException("Invalid player playback state reference was received: $state")

        if (promoState == PlayerState.READY) {
            val contentDuration = player.duration

            // Quartile positions come from the content duration: 20000 ms gives triggers at 5000,
            // 10000 and 15000 ms, and each trigger flushes one of the owner's quartile queues.
            VideoPlayer.addPositionTrigger(
                player,
                PositionTrigger(Durations.ofMillis(contentDuration / 4), PlayerCallback(owner, 1))
            )
            VideoPlayer.addPositionTrigger(
                player,
                PositionTrigger(Durations.ofMillis(contentDuration / 2), PlayerCallback(owner, 2))
            )
            VideoPlayer.addPositionTrigger(
                player,
                PositionTrigger(Durations.ofMillis(3 * contentDuration / 4), PlayerCallback(owner, 3))
            )
        }

        if (promoState == PlayerState.READY) {
            val current = owner.state

            // Becoming ready again keeps the play/pause state already known.
            if (current == PlayerState.READY_PAUSED || current == PlayerState.READY_PLAYING) {
                VideoPlayer.updateProgress(owner)

                return
            }
        }

        owner.state = promoState

        for (function in callbacks.stateListeners) {
            function(owner.state)
        }

        // Completion listeners run before release, while the player is still usable; the final
        // updateProgress then cancels the session's progress task.
        if (owner.state == PlayerState.ENDED) {
            for (listener in callbacks.completionListeners) {
                listener()
            }

            player.release()
        }

        VideoPlayer.updateProgress(owner)
    }

    override fun onPlayerError(error: PlaybackException) {
        for (function in owner.callbacks.errorListeners) {
            // Each error listener receives a new wrapper around the media3 error.
            function(Player_PlaybackException("Exception was received in video playback", error))
        }
    }

    override fun onRenderedFirstFrame() {
        for (listener in owner.callbacks.firstFrameListeners) {
            listener()
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        for (function in owner.callbacks.videoSizeListeners) {
            function(videoSize)
        }
    }
}
