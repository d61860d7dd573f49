package playback

/** Told a player's position and duration (in milliseconds) on each scheduled progress update. */
fun interface ProgressListener {
    fun onProgress(id: String, positionMs: Long, durationMs: Long)
}
