package app.player

import androidx.media3.common.VideoSize
import ir.tapsell.core.internal.TapsellException
import player.PlaybackProgress

/**
 * The listeners of one billboard video player: PlayerEventListener calls them on media3's events,
 * the quartile lists drain once each at 1/4, 1/2 and 3/4 of the video, and the progress listeners
 * get the position every 500 ms while playing.
 */
class PlayerCallbacks(
    val stateListeners: MutableList<(PlayerState) -> Any?>,
    val completionListeners: MutableList<() -> Any?>,
    val firstFrameListeners: MutableList<() -> Any?>,
    val videoSizeListeners: MutableList<(VideoSize) -> Any?>,
    val firstQuartileListeners: MutableList<() -> Any?>,
    val midpointListeners: MutableList<() -> Any?>,
    val thirdQuartileListeners: MutableList<() -> Any?>,
    val progressListeners: MutableList<(PlaybackProgress) -> Any?>,
    val errorListeners: MutableList<(TapsellException) -> Any?>,
)
