package app.player

import app.util.Time

/**
 * VideoPlayer.addPositionTrigger runs callback each time playback reaches position.
 */
data class PositionTrigger(
    val position: Time,
    val callback: () -> Any?
)
