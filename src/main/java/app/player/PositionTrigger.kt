/*
 * Pairs a playback position with the callback run when playback reaches it.
 */
package app.player

import app.support3.Duration

data class PositionTrigger(
    val position: Duration,
    val callback: () -> Any?
)
