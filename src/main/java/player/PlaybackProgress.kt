package player

/** Where a billboard video stands: [position] of [duration], both in milliseconds. */
data class PlaybackProgress(val position: Long, val duration: Long)
