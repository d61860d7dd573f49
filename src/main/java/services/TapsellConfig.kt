package services

import app.storage.ComponentRegistry
import app.support3.Duration
import com.squareup.moshi.JsonAdapter
import primitives.Signal
import java.util.concurrent.TimeUnit

/**
 * The SDK config fetched from the server, kept in [storage] as one JSON map. Values written to
 * [store] are saved at once; [changeListeners] fire after each new config is stored. Times are
 * in milliseconds.
 */
class TapsellConfig(
    private val storage: TapsellStorage,
    private val json: JsonAdapter<Map<String, Any?>>,
    /** The stored map's key: the SDK's config, or a component's own (the billboard's "billboard-config"). */
    private val key: String = KEY,
) : ComponentRegistry {
    val changeListeners = Signal()

    val store: MutableMap<String, Any?> = object : LinkedHashMap<String, Any?>() {
        override fun put(key: String, value: Any?): Any? = super.put(key, value).also { save() }

        override fun putAll(from: Map<out String, Any?>) {
            super.putAll(from)
            save()
        }
    }

    override val values: Map<String, Any?> get() = store

    init {
        storage.getString(key, "").takeIf { it.isNotEmpty() }?.let { json.fromJson(it) }?.let { store.putAll(it) }
    }

    private fun save() = storage.putString(key, json.toJson(store))

    override fun getString(key: String, default: String): String = store[key]?.toString() ?: default

    override fun getBoolean(key: String, default: Boolean): Boolean = when (val value = store[key]) {
        is Boolean -> value
        is String -> value.toBooleanStrictOrNull() ?: default
        else -> default
    }

    override fun getInt(key: String, default: Int): Int = getLong(key, default.toLong()).toInt()

    override fun getLong(key: String, default: Long): Long = when (val value = store[key]) {
        is Number -> value.toLong()
        is String -> value.toLongOrNull() ?: default
        else -> default
    }

    override fun getTime(key: String, default: Duration): Duration =
        if (store[key] == null) default else Duration(getLong(key, default.toMillis()), TimeUnit.MILLISECONDS)

    private companion object {
        const val KEY = "tapsell_config"
    }
}
