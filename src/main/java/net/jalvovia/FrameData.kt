package net.jalvovia

import android.graphics.Bitmap

/**
 * A frame's bitmap together with its ids and begin and end timestamps.
 *
 * @param bitmap The [Bitmap] for this frame
 */
data class FrameData(
    val bitmap: Bitmap,
    val frameId: Int,
    val threadId: Int,
    val beginTimestamp: Long,
    val endTimestamp: Long,
)
