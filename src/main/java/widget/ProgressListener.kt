package widget

/** Told how far a download has come. */
interface ProgressListener {
    fun onProgress(totalDownloaded: Int, fileSize: Float)
}
