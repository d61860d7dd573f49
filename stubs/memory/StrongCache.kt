// Stands in for Coil's internal strong memory cache interface (coil.memory.StrongMemoryCache, whose
// other members the merged class does not implement), known here by this name, which
// app/media2/MediaCodecHelper (its bitmap cache, kind 11) implements.
package memory

import android.graphics.Bitmap
import coil.memory.MemoryCache

interface StrongCache {
    fun get(key: MemoryCache.Key): MemoryCache.Value?
    fun set(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>)
    fun trimMemory(level: Int)
}
