/*
 * Moshi adapter for ExtraParams that reads packageParams and developerParams from a JSON object
 * and writes both back. Because both properties have defaults, reading tracks which keys appeared
 * in a bit mask and then picks either the plain constructor or the Kotlin defaults constructor,
 * which is found once by reflection and cached.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

internal class ExtraParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExtraParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("packageParams", "developerParams")

  private val packageParamsAdapter: JsonAdapter<Map<String, Boolean>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Boolean::class.javaObjectType), emptySet(), "packageParams")

  private val developerParamsAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "developerParams")

  /**
   * Cached defaults constructor; a race between threads only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ExtraParams>? = null

  override fun fromJson(reader: JsonReader): ExtraParams {
    var packageParams: Map<String, Boolean>? = null
    var developerParams: Map<String, String>? = null
    // All bits set; bit 0 is cleared when packageParams is read and bit 1 when developerParams is
    // read, and a bit still set asks for that property's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          packageParams = packageParamsAdapter.fromJson(reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          developerParams = developerParamsAdapter.fromJson(reader)
          mask0 = mask0 and (2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both bits cleared means every key was present, so no defaults are needed.
    if (mask0 == 0xfffffffc.toInt()) {
      return ExtraParams(
          packageParams = packageParams,
          developerParams = developerParams
      )
    } else {
      // With only developerParams present the mask is -1 with bit 1 cleared, that is 0xfffffffd,
      // and the set bit 0 tells the defaults constructor to use the default for packageParams.
      val localConstructor: Constructor<ExtraParams> = this.constructorRef ?:
          ExtraParams::class.java.getDeclaredConstructor(Map::class.java, Map::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // The trailing null fills the marker parameter that sets the defaults constructor apart from
      // the others.
      return localConstructor.newInstance(
          packageParams,
          developerParams,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ExtraParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("packageParams")
    packageParamsAdapter.toJson(writer, value_.packageParams)
    writer.name("developerParams")
    developerParamsAdapter.toJson(writer, value_.developerParams)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ExtraParams").append(')') }
}
