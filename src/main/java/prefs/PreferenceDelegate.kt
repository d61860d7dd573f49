package prefs

import app.storage.PreferenceStore
import kotlin.reflect.KProperty

/**
 * An Int kept in [store] under [key]; unset reads as [default].
 */
class PreferenceDelegate(private val store: PreferenceStore, private val key: String, private val default: Int) {
    private var value: Int? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int =
        value ?: store.prefs.getInt(key, default).also { value = it }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Int) {
        value = newValue
        store.putValue(newValue, key)
    }
}
