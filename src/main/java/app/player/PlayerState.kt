package app.player

import androidx.media3.common.Player

/**
 * The billboard player's state. IDLE, READY and ENDED come from media3's playback state by [ref];
 * READY_PLAYING and READY_PAUSED follow playWhenReady and match no media3 state.
 */
enum class PlayerState(val ref: Int) {
    IDLE(Player.STATE_IDLE),
    READY(Player.STATE_READY),
    READY_PLAYING(-1),
    READY_PAUSED(-2),
    ENDED(Player.STATE_ENDED),
}
