package ir.tapsell.utils.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Maps labels to subtype classes or to fixed instances. The adapter applies only to baseType with
 * no annotations.
 */
class RuntimeJsonAdapterFactory<T : Any>(
  private val baseType: Class<T>,
  private val labelKey: String
) : JsonAdapter.Factory {

  private val subtypeClasses: MutableMap<String, Type> = LinkedHashMap()
  private val subtypeValues: MutableMap<String, T> = LinkedHashMap()
  private var defaultType: Type? = null
  private var defaultValue: T? = null

  private fun constantAdapter(value: T): JsonAdapter<Any> {
    return object : JsonAdapter<Any>() {
      override fun fromJson(reader: JsonReader): Any? = value
      override fun toJson(writer: JsonWriter, instance: Any?) {
        writer.beginObject()
        writer.endObject()
      }
    }
  }

  /**
   * Makes this instance return the provided value as the default, when no type could
   * be found by the given label key.
   *
   * @throws IllegalArgumentException if the value was registered as a subtype value.
   */
  fun withDefaultValue(subtype: T): RuntimeJsonAdapterFactory<T> {
    // Calling this again replaces the earlier default. Clearing defaultType leaves only one
    // default in effect.
    require(!subtypeValues.containsValue(subtype)) { "Subtypes and labels must be unique." }
    defaultType = null
    defaultValue = subtype
    return this
  }

  /**
   * Registers [subtype] under [label]. All instances of [subtype] will be serialized
   * with the [labelKey] field capturing its label, and that label will be used
   * to select an instance of [subtype] when deserializing.
   *
   * @param label a unique label by which subtypes are identified.
   * @return this object to support chaining.
   */
  fun registerSubtype(subtype: Class<out T>, label: String): RuntimeJsonAdapterFactory<T> {
    // A label may be used once across classes and values, and a class may have only one label.
    require(!subtypeClasses.containsKey(label) && !subtypeValues.containsKey(label) &&
        !subtypeClasses.containsValue(subtype)) { "Subtypes and labels must be unique." }
    subtypeClasses[label] = subtype
    return this
  }

  /**
   * Registers [subtype] under [label]. All instances of [subtype] will be serialized
   * with the [labelKey] field capturing its label, and that label will be used
   * to select a serialized [subtype] when deserializing.
   *
   * @param label a unique label by which subtypes are identified.
   * @return this object to support chaining.
   */
  fun registerSubtypeValue(subtype: T, label: String): RuntimeJsonAdapterFactory<T> {
    // Duplicates are found with equals, so two equal instances count as the same value.
    require(!subtypeClasses.containsKey(label) && !subtypeValues.containsKey(label) &&
        !subtypeValues.containsValue(subtype)) { "Subtypes and labels must be unique." }
    subtypeValues[label] = subtype
    return this
  }

  override fun create(type: Type, annotations: Set<Annotation?>, moshi: Moshi): JsonAdapter<*>? {
    // Returning null lets Moshi try other factories for other types or annotated uses.
    if (Types.getRawType(type) != baseType || !annotations.isEmpty()) {
      return null
    }
    val labelToAdapter: MutableMap<String, JsonAdapter<Any>> =
        LinkedHashMap(subtypeClasses.size + subtypeValues.size)
    val typeToLabel: MutableMap<Type, String> = LinkedHashMap(subtypeClasses.size)
    val objectToLabel: MutableMap<T, String> = LinkedHashMap(subtypeValues.size)
    for ((key, value) in subtypeClasses) {
      typeToLabel[value] = key
      labelToAdapter[key] = moshi.adapter(value)
    }
    // Value labels cannot overwrite class labels, because the register methods keep labels unique.
    for ((key, value) in subtypeValues) {
      objectToLabel[value] = key
      labelToAdapter[key] = constantAdapter(value)
    }
    // A default class would win over a default value, but withDefaultValue clears the class.
    val defaultAdapter: JsonAdapter<Any>? = defaultType
        ?.let { moshi.adapter(it) }
        ?: defaultValue?.let { constantAdapter(it) }
    val anyAdapter = moshi.adapter(Any::class.java)
    return RuntimeJsonAdapter(labelKey, labelToAdapter, typeToLabel, objectToLabel, defaultAdapter, anyAdapter).nullSafe()
  }

  /**
   * A JsonAdapter that reads the label from an object and uses it to select a delegate
   * adapter. During encoding it adds the label if the delegate did not write it.
   */
  class RuntimeJsonAdapter<T : Any>(
    private val labelKey: String,
    private val labelToAdapter: Map<String, JsonAdapter<Any>>,
    private val typeToLabel: Map<Type, String>,
    private val objectToLabel: Map<T, String>,
    private val defaultAdapter: JsonAdapter<Any>?,
    private val anyAdapter: JsonAdapter<Any>
  ) : JsonAdapter<T>() {

    override fun fromJson(reader: JsonReader): T? {
      val token = reader.peek()
      if (token !== JsonReader.Token.BEGIN_OBJECT) {
        throw com.squareup.moshi.JsonDataException("Expected BEGIN_OBJECT but was $token at path ${reader.path}")
      }
      // The label is looked up in the decoded object, so its position among the fields does not
      // matter.
      val value = reader.readJsonValue() ?: throw com.squareup.moshi.JsonDataException("Malformed json")
      val typeMap = value as? Map<String?, *>
      val labelValue = typeMap?.get(labelKey)
      // A missing key and an explicit null label both fall back to the default.
      if (labelValue == null) {
        val adapter = defaultAdapter
        if (adapter != null) {
          @Suppress("UNCHECKED_CAST")
          return adapter.fromJsonValue(value) as T
        }
        throw com.squareup.moshi.JsonDataException("Missing label for $labelKey with no default subType. Value: $typeMap")
      }
      // A non-string label, such as 1, fails even when a default exists.
      if (labelValue !is String) {
        throw com.squareup.moshi.JsonDataException("Label for '" + labelKey + "' must be a string but was " +
            "$labelValue, a ${labelValue.javaClass}")
      }
      val adapter = labelToAdapter[labelValue]
      if (adapter != null) {
        @Suppress("UNCHECKED_CAST")
        return adapter.fromJsonValue(value) as T
      }
      // An unknown string label falls back to the default.
      val defaultAdapter = this.defaultAdapter ?: throw com.squareup.moshi.JsonDataException(("Missing label for $labelKey with no default subType. Value: $typeMap"))
      @Suppress("UNCHECKED_CAST")
      return defaultAdapter.fromJsonValue(value) as T
    }

    override fun toJson(writer: JsonWriter, value: T?) {
      var objectClass: Class<*>? = value?.javaClass
      // A null value is not supported, because the !! throws NullPointerException.
      var label: String? = typeToLabel[objectClass!!]
      if (label == null) {
        label = objectToLabel[value]
      }
      // Walks the superclass chain only, so a subclass of a registered class gets that class's
      // label. Interfaces are never checked.
      while (label == null && objectClass != null) {
        objectClass = objectClass.superclass
        label = typeToLabel[objectClass]
        if (label == null) {
          label = objectToLabel[value]
        }
      }
      if (label == null && defaultAdapter == null) {
        throw IllegalArgumentException(
            ("Expected one of ${typeToLabel.keys} but found $value, a ${value?.javaClass}. Register this subtype or a default one.")
        )
      }
      val delegate = labelToAdapter[label] ?: (defaultAdapter ?: return)

      // The delegate's output must be a map so the label can be added. A null result writes
      // nothing.
      val map = delegate.toJsonValue(value) as MutableMap<String, Any?>? ?: return

      // keep a label the delegate already wrote
      if (!map.containsKey(labelKey)) {
        // Under the default adapter, label is null here, so the key is set to null.
        map[labelKey] = label
      }
      anyAdapter.toJson(writer, map)
    }

    override fun toString() = "RuntimeJsonAdapter($labelKey)"
  }

  companion object {
    /**
     * Creates a new runtime subtype adapter factory for [baseType] using [labelKey] as the label key.
     */
    fun <T : Any> create(baseType: Class<T>, labelKey: String): RuntimeJsonAdapterFactory<T> {
      // The constructor has no such check, so only this path rejects Any.
      require(baseType != Any::class.java) { "The base type must not be Any. Consider using a marker interface." }
      return RuntimeJsonAdapterFactory(baseType, labelKey)
    }
  }
}
