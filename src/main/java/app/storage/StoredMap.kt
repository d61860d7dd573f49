/*
 * A MutableMap<String, Any?> stored as two JSON strings: the entries under `key` and a map of
 * per-key expiry timestamps under key + "_expire". Both maps and the entry serializer are loaded
 * lazily by StoredMapLoader. Each mutation marks the map dirty and emits on the store's flusher.
 * On flush, writeTo first drops every entry whose expiry time has been reached and then writes
 * both maps. Removing a key through the map, its keys or its entries also removes that key's
 * expiry.
 */
package app.storage

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter

class StoredMap(
    internal val storage: PreferenceStore,
    internal val key: String,
    internal val elementType: Class<*>,
) : Persistable, MutableMap<String, Any?> {

    /**
     * Loader kind 1 reads the expiry map and kind 2 the data; loading the data uses `serializer`,
     * so it builds the kind 0 adapter first.
     */
    private val expiry: MutableMap<String, Any?> by lazy(StoredMapLoader<MutableMap<String, Any?>>(storage, this, 1))
    private val data: MutableMap<String, Any?> by lazy(StoredMapLoader<MutableMap<String, Any?>>(storage, this, 2))
    private var dirty: Boolean = false
    internal val serializer: Lazy<JsonAdapter<Map<String, Any?>>> =
        lazy(StoredMapLoader<JsonAdapter<Map<String, Any?>>>(storage, this, 0))

    internal fun markDirty() {
        dirty = true
        storage.flusher.emit(true)
    }

    override fun clear() {
        data.clear()
        expiry.clear()
        markDirty()
    }

    override fun containsKey(key: String) = data.containsKey(key)
    override fun containsValue(value: Any?) = data.containsValue(value)
    /**
     * keys and entries return a fresh view over data on each call; add throws, while removal
     * through the iterator is supported.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<String, Any?>> get() = RemovingView { it }
    override fun get(key: String): Any? = data[key]
    override fun isEmpty() = data.isEmpty()
    override val keys: MutableSet<String> get() = RemovingView { it.key }

    /**
     * A view of the entries; a removal through it drops the key's expiry time too and marks the map dirty.
     */
    private inner class RemovingView<T>(private val read: (MutableMap.MutableEntry<String, Any?>) -> T) : AbstractMutableSet<T>() {
        override val size get() = data.size
        override fun add(element: T): Boolean = throw UnsupportedOperationException()
        override fun iterator() = object : MutableIterator<T> {
            private val iterator = data.entries.iterator()
            // Holds the key returned by the latest next(), so that remove can drop the matching
            // expiry.
            private var last: String? = null
            override fun hasNext() = iterator.hasNext()
            override fun next() = read(iterator.next().also { last = it.key })
            override fun remove() {
                iterator.remove()
                expiry.remove(last)
                markDirty()
            }
        }
    }

    /**
     * Leaves expiry untouched, so an existing expiry time for the key still applies to the new
     * value.
     */
    override fun put(key: String, value: Any?): Any? {
        return data.put(key, value).also {
            markDirty()
        }
    }

    override fun putAll(from: Map<out String, Any?>) {
        data.putAll(from)
        System.currentTimeMillis()
        markDirty()
    }

    override fun remove(key: String): Any? {
        return data.remove(key).also {
            expiry.remove(key)
            markDirty()
        }
    }

    override val size get() = data.size

    override fun writeTo(editor: SharedPreferences.Editor) {
        if (dirty) {
            val now = System.currentTimeMillis()
            // Drop entries whose expiry time has passed
            expiry
                .filter { now >= (it.value as Number).toLong() }
                .keys
                .forEach {
                    expiry.remove(it)
                    data.remove(it)
                }
            // Writes only the entries left after expired ones are removed.
            editor.putString(key, serializer.value.toJson(data))
            editor.putString(key + "_expire", storage.jsonHelper.value.toJson(expiry))
            dirty = false
        }
    }

    override fun toString() = data.entries.toString()
    override val values: MutableCollection<Any?> get() = data.values
}
