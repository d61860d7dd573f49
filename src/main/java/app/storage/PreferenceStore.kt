/*
 * Buffers scalar writes and removals in memory and batches them, together with registered
 * PersistedList and StoredMap collections, into SharedPreferences. Every change emits on
 * `flusher`, whose delay is set to 500 ms. Its observer builds one editor, puts the pending values
 * by type, applies the removals, asks each collection to write itself, and then applies the
 * editor. getLong checks removals first, then pending writes, then the stored value.
 */
package app.storage

import ads.core.Durations
import android.content.Context
import app.events.ValueSubject
import com.squareup.moshi.Types
import ir.tapsell.core.moshi.MoshiFactory

class PreferenceStore(
    internal val moshi: MoshiFactory,
    context: Context,
) {
    internal val prefs = context.getSharedPreferences("tapsell_store", Context.MODE_PRIVATE)
    /**
     * Keyed by preference key; values are PersistedList or StoredMap instances, and the flush
     * casts each one to Persistable.
     */
    internal val lists = mutableMapOf<String, Any>()
    internal val flusher = ValueSubject<Boolean>()
    /**
     * Adapter for untyped Map<String, Any>, used for the expiry maps of StoredMap.
     */
    internal val jsonHelper = lazy {
        moshi.adapter<Map<String, Any?>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java
            )
        )
    }

    companion object {
        private val defaultDelay = Durations.ofMillis(500L)

        internal fun <T : Any> createStoredMap(
            store: PreferenceStore,
            key: String,
            elementType: Class<T>,
        ): StoredMap {
            // A repeated key returns the first instance, so that instance's elementType wins over
            // the one passed later.
            val storedMap = store.lists.getOrPut(key) {
                StoredMap(store, key, elementType)
            }
            return storedMap as StoredMap
        }

        internal fun <T : Any> createStoredList(
            store: PreferenceStore,
            key: String,
            elementType: Class<T>,
        ): PersistedList {
            val list = store.lists.getOrPut(key) {
                PersistedList(store, key, elementType)
            }
            return list as PersistedList
        }
    }

    internal val removedKeys = mutableSetOf<String>()
    internal val pendingWrites = mutableMapOf<String, Any>()

    fun getLong(key: String): Long {
        // A pending removal hides both the stored value and any older write, giving 0; a key that
        // was never set also gives 0.
        return when {
            key in removedKeys -> 0L
            else -> (pendingWrites[key] as? Long ?: prefs.getLong(key, 0L))
        }
    }

    /**
     * The latest value for a key replaces an earlier pending one and cancels a pending removal.
     */
    fun putValue(value: Any, key: String) {
        pendingWrites[key] = value
        removedKeys.remove(key)
        flusher.emit(true)
    }

    /**
     * Drops any pending write, so a put followed by a remove leaves only the removal.
     */
    fun removeValue(key: String) {
        pendingWrites.remove(key)
        removedKeys.add(key)
        flusher.emit(true)
    }

    init {
        flusher.setDelay(defaultDelay)
        // Writes the pending values, removals and changed collections in one edit.
        flusher.observe {
            val editor = prefs.edit()
            synchronized(this) {
                // Types other than Long, Int, Boolean and Float are stored as toString; a Double
                // 1.5, for example, becomes the string "1.5".
                pendingWrites.forEach { (key, value) ->
                    when (value) {
                        is Long -> editor.putLong(key, value)
                        is Int -> editor.putInt(key, value)
                        is Boolean -> editor.putBoolean(key, value)
                        is Float -> editor.putFloat(key, value)
                        else -> editor.putString(key, value.toString())
                    }
                }
                removedKeys.forEach { editor.remove(it) }
                // Both buffers are cleared within the same synchronized block that read them.
                pendingWrites.clear()
                removedKeys.clear()
                // Collections are written last, and each writes only if its own dirty flag is set.
                lists.values.forEach { (it as Persistable).writeTo(editor) }
            }
            // apply commits the edit asynchronously.
            editor.apply()
        }
    }

}
