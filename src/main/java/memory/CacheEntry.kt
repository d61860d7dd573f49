package memory

import android.graphics.Bitmap

/** An entry of app.media2.MediaCodecHelper's bitmap cache (kind 11): the bitmap, its extras and its byte size. */
class CacheEntry(val bitmap: Bitmap, val extras: Map<String, Any>, val size: Int)
