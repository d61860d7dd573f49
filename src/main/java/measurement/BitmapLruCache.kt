@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package measurement

import android.util.LruCache
import coil.memory.MemoryCache
import coil.memory.WeakMemoryCache
import memory.CacheEntry

/**
 * The LRU map behind app.media2.MediaCodecHelper's bitmap cache (kind 11): entries are weighed by their
 * byte size, and an entry that leaves the map moves to the weak cache.
 */
class BitmapLruCache(maxSize: Int, private val weakMemoryCache: WeakMemoryCache) :
    LruCache<MemoryCache.Key, CacheEntry>(maxSize) {

    override fun sizeOf(key: MemoryCache.Key, value: CacheEntry): Int = value.size

    override fun entryRemoved(evicted: Boolean, key: MemoryCache.Key, oldValue: CacheEntry, newValue: CacheEntry?) {
        weakMemoryCache.set(key, oldValue.bitmap, oldValue.extras, oldValue.size)
    }
}
