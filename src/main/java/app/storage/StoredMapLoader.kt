/*
 * Lazy initializer for StoredMap, where `kind` picks what to build: 0 builds the Moshi adapter for
 * Map<String, elementType>, 1 reads the expiry map from key + "_expire" with the store's untyped
 * adapter, and any other value reads the data map from key with the owner's serializer. Missing
 * keys, JSON null and unparsable strings (which are logged) all yield an empty LinkedHashMap. The
 * result is cast unchecked to T, so the caller's T must match the kind.
 */
package app.storage

import com.squareup.moshi.Types
import logging.Log2

internal class StoredMapLoader<T>(
    private val storage: PreferenceStore,
    private val owner: StoredMap,
    private val kind: Int,
) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        val result: Any = when (kind) {
            0 -> storage.moshi.adapter<Map<String, Any?>>(
                Types.newParameterizedType(
                    Map::class.java,
                    String::class.java,
                    owner.elementType
                )
            )
            1 -> {
                val prefs = storage.prefs
                val str = prefs.getString(owner.key + "_expire", null)
                val map = if (str != null) {
                    try {
                        // Copying into a LinkedHashMap gives a mutable map that keeps the stored
                        // key order.
                        storage.jsonHelper.value.fromJson(str)?.let { LinkedHashMap(it) }
                    } catch (e: Exception) {
                        Log2.logger.error("Utils", e)
                        LinkedHashMap<String, Any?>()
                    }
                } else {
                    null
                }
                map ?: LinkedHashMap<String, Any?>()
            }
            else -> {
                val prefs = storage.prefs
                val str = prefs.getString(owner.key, null)
                val map = if (str != null) {
                    try {
                        // Reading serializer.value here forces the owner's kind 0 loader to run
                        // first.
                        owner.serializer.value.fromJson(str)?.let { LinkedHashMap(it) }
                    } catch (e: Exception) {
                        Log2.logger.error("Utils", e)
                        LinkedHashMap<String, Any?>()
                    }
                } else {
                    null
                }
                map ?: LinkedHashMap<String, Any?>()
            }
        }
        return result as T
    }
}
