/*
 * Pairs an ad id with a player playback position as one value.
 */
package ir.tapsell.mediation.billboard

import player.PlaybackPosition

internal data class ProgressInfo(
    val adId: String,
    val position: PlaybackPosition
)
