package store

import services.TapsellStorage
import kotlin.reflect.KProperty

/**
 * A String property kept in [storage] under the property's name; unset reads as "".
 */
class StoreAdapter(private val storage: TapsellStorage, private val flags: Int = 0) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): String = storage.getString(property.name, "")

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String) = storage.putString(property.name, value)
}
