/*
 * Converts the device section of the context to and from JSON. The names in the JSON are
 * snake_case, such as memory_size, low_memory and screen_dpi, while the Kotlin properties are
 * camelCase. Thirteen fields share five adapters chosen by type. Only simulator is required: a
 * JSON null for it fails inside the loop, and a missing key fails after the object is closed,
 * while every other field accepts absence or null. toJson writes the snake_case names back, so
 * decoding and then encoding keeps the same keys.
 */
package ir.tapsell.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import ir.tapsell.sentry.model.SentryEventModel.ContextModel.DeviceModel
import java.io.IOException

internal class SentryEventModel_ContextModel_DeviceModelJsonAdapter(moshi: Moshi
) : JsonAdapter<DeviceModel>() {
  /**
   * The index in this list is what selectName returns. For example, "memory_size" is index 6 and
   * goes to memorySize, and "screen_density" is index 10 and goes to screenDensity.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("brand", "model",
      "family", "architecture", "manufacturer", "orientation", "memory_size", "free_memory",
      "low_memory", "simulator", "screen_density", "screen_dpi", "screen_resolution")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "brand")

  /**
   * This adapter is shared by memorySize and freeMemory, and the boxed Long type lets a JSON null
   * come through as null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "memorySize")

  /**
   * lowMemory uses the boxed Boolean so it can be null, unlike simulatorAdapter below, which uses
   * the primitive type to go with the required simulator.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "lowMemory")

  private val simulatorAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "simulator")

  /**
   * screen_density is numeric, while screen_dpi and screen_resolution go through stringAdapter.
   * Its nextString also accepts a number, so a screen_dpi of 320 becomes the string "320".
   */
  private val screenDensityAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "screenDensity")

  /**
   * simulator stays null until key index 9 is seen, and the constructor call after the loop checks
   * for that.
   */
  override fun fromJson(reader: JsonReader): DeviceModel {
    var simulator: Boolean? = null
    var brand: String? = null
    var model: String? = null
    var family: String? = null
    var architecture: String? = null
    var manufacturer: String? = null
    var orientation: String? = null
    var memorySize: Long? = null
    var freeMemory: Long? = null
    var lowMemory: Boolean? = null
    var screenDensity: Int? = null
    var screenDpi: String? = null
    var screenResolution: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> brand = stringAdapter.fromJson(reader)
        1 -> model = stringAdapter.fromJson(reader)
        2 -> family = stringAdapter.fromJson(reader)
        3 -> architecture = stringAdapter.fromJson(reader)
        4 -> manufacturer = stringAdapter.fromJson(reader)
        5 -> orientation = stringAdapter.fromJson(reader)
        6 -> memorySize = longAdapter.fromJson(reader)
        7 -> freeMemory = longAdapter.fromJson(reader)
        8 -> lowMemory = booleanAdapter.fromJson(reader)
        // An explicit null for simulator is rejected here, before the rest of the object is read.
        9 -> simulator = simulatorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("simulator",
            "simulator", reader)
        10 -> screenDensity = screenDensityAdapter.fromJson(reader)
        11 -> screenDpi = stringAdapter.fromJson(reader)
        12 -> screenResolution = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeviceModel(
        brand = brand,
        model = model,
        family = family,
        architecture = architecture,
        manufacturer = manufacturer,
        orientation = orientation,
        memorySize = memorySize,
        freeMemory = freeMemory,
        lowMemory = lowMemory,
        simulator = simulator ?: throw Util.missingProperty("simulator", "simulator", reader),
        screenDensity = screenDensity,
        screenDpi = screenDpi,
        screenResolution = screenResolution
    )
  }

  /**
   * All thirteen names are written even when their values are null, and a null DeviceModel itself
   * throws NullPointerException.
   */
  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: DeviceModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("brand")
    stringAdapter.toJson(writer, value.brand)
    writer.name("model")
    stringAdapter.toJson(writer, value.model)
    writer.name("family")
    stringAdapter.toJson(writer, value.family)
    writer.name("architecture")
    stringAdapter.toJson(writer, value.architecture)
    writer.name("manufacturer")
    stringAdapter.toJson(writer, value.manufacturer)
    writer.name("orientation")
    stringAdapter.toJson(writer, value.orientation)
    writer.name("memory_size")
    longAdapter.toJson(writer, value.memorySize)
    writer.name("free_memory")
    longAdapter.toJson(writer, value.freeMemory)
    writer.name("low_memory")
    booleanAdapter.toJson(writer, value.lowMemory)
    writer.name("simulator")
    simulatorAdapter.toJson(writer, value.simulator)
    writer.name("screen_density")
    screenDensityAdapter.toJson(writer, value.screenDensity)
    writer.name("screen_dpi")
    stringAdapter.toJson(writer, value.screenDpi)
    writer.name("screen_resolution")
    stringAdapter.toJson(writer, value.screenResolution)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SentryEventModel.ContextModel.DeviceModel)"
}
