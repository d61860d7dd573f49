package app.player

import androidx.media3.common.Player

/**
 * The billboard player's state. IDLE, READY and ENDED come from media3's playback state by [ref];
 * media3's buffering counts as READY_PLAYING (the player is on its way to play, and the READY that
 * follows keeps it). READY_PLAYING and READY_PAUSED otherwise follow playWhenReady.
 */
enum class PlayerState(val ref: Int) {
    IDLE(Player.STATE_IDLE),
    READY(Player.STATE_READY),
    READY_PLAYING(Player.STATE_BUFFERING),
    READY_PAUSED(-1),
    ENDED(Player.STATE_ENDED),
}
