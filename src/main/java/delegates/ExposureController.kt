package delegates

import app.storage.ComponentRegistry
import converters.ValueConverters
import kotlin.reflect.KProperty

/**
 * A read-only property taken from the remote config under the property's own name, read anew on
 * each access and turned into its type by [parse]; unset reads as "".
 */
class ExposureController<T>(
    private val config: () -> ComponentRegistry,
    private val parse: (String) -> T,
    private val converter: ValueConverters,
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = parse(config().getString(property.name, ""))
}
