/*
 * Builds a Moshi adapter for baseType that chooses a subtype from the label stored under labelKey.
 * Subtypes registered as classes get Moshi's own adapters. Objects registered as instances, and
 * the fallback, are wrapped in TimeUnitAdapter's object mode. create copies the registration maps
 * each time it runs, so subtypes must be registered before Moshi asks for the adapter.
 */
package app.support3

import app.model.FallbackSubtype
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ir.tapsell.utils.common.RuntimeJsonAdapterFactory.RuntimeJsonAdapter
import java.lang.reflect.Type

class PolymorphicAdapterFactory(
    val baseType: Class<*>,
    val labelKey: String
) : JsonAdapter.Factory {

    val labelToSubtype = LinkedHashMap<String, Class<*>>()
    /**
     * Despite its name, this map goes from label to a registered instance.
     */
    val subtypeToLabel = LinkedHashMap<String, Any>()
    var fallbackAdapter: FallbackSubtype? = null

    fun registerSubtypeInstance(`object`: Any, label: String) {
        // A label must be new to both maps, and the instance must not already be registered under
        // another label.
        if (labelToSubtype.containsKey(label) ||
            subtypeToLabel.containsKey(label) ||
            subtypeToLabel.containsValue(`object`)
        ) {
            throw IllegalArgumentException(
                "Subtypes and labels must be unique."
            )
        }
        subtypeToLabel.put(label, `object`)
    }

    fun registerSubtype(subtype: Class<*>, label: String) {
        // A label must be new to both maps, and the class must not already be registered under
        // another label.
        if (labelToSubtype.containsKey(label) ||
            subtypeToLabel.containsKey(label) ||
            labelToSubtype.containsValue(subtype)
        ) {
            throw IllegalArgumentException(
                "Subtypes and labels must be unique."
            )
        }
        labelToSubtype.put(label, subtype)
    }

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null for other types, or when any qualifier annotations are present, lets
        // Moshi try the other factories.
        if (Types.getRawType(type) != baseType || annotations.isNotEmpty()) return null
        val labelToSubtype: MutableMap<String, Any> = LinkedHashMap(
            this.labelToSubtype.size + this.subtypeToLabel.size
        )
        val subtypeToLabel: MutableMap<Any, String> = LinkedHashMap(
            this.labelToSubtype.size
        )
        val subtypeToValue: MutableMap<Any, String> = LinkedHashMap(
            this.subtypeToLabel.size
        )
        for ((key, value) in this.labelToSubtype) {
            subtypeToLabel[value] = key
            // Each class subtype gets Moshi's adapter with no annotations, and it is keyed by its
            // label for reading.
            labelToSubtype[key] = moshi.adapter<Any>(value, emptySet(), null)
        }
        for ((key, value) in this.subtypeToLabel) {
            subtypeToValue[value] = key
            // A registered instance reads back as that same instance and is written as an empty
            // JSON object.
            labelToSubtype[key] = TimeUnitAdapter(value)
        }
        // When set, the fallback is wrapped in the same object-mode adapter as registered
        // instances.
        val adapter2 = fallbackAdapter?.let { TimeUnitAdapter(it) }
        // nullSafe makes a JSON null read as null and a null value write as JSON null.
        @Suppress("UNCHECKED_CAST")
        return RuntimeJsonAdapter(
            labelKey, labelToSubtype as Map<String, JsonAdapter<Any>>, subtypeToLabel as Map<Type, String>, subtypeToValue,
            adapter2 as JsonAdapter<Any>?, moshi.adapter(Any::class.java)
        ).nullSafe()
    }
}
