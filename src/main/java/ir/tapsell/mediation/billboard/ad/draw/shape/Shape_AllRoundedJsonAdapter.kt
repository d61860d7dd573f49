/*
 * Converts Shape.AllRounded to and from a JSON object with one optional integer key, radius.
 * fromJson records in a bitmask whether radius was read. If it was, the data class constructor is
 * called directly; if not, Kotlin's default-arguments constructor is called through reflection so
 * radius takes its declared default. Unknown keys are skipped and an explicit null throws.
 */
package ir.tapsell.mediation.billboard.ad.draw.shape

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Shape_AllRoundedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Shape.AllRounded>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "radius")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "radius")

  @Volatile
  private var constructorRef: Constructor<Shape.AllRounded>? = null

  override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("Shape.AllRounded").append(')') }

  override fun fromJson(reader: JsonReader): Shape.AllRounded {
    // All bits set means every parameter still uses its default. Reading radius clears bit 0, so
    // {"radius":8} ends with 0xfffffffe.
    var mask0 = -1
    var radius: Int? = 0

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          val _radius = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radius", "radius",
              reader)
          radius = _radius
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffe.toInt()) {
      Shape.AllRounded(
        radius = radius!!
      )
    } else {
      // Looked up once and cached. Bit 0 is still set in the mask, so the constructor uses radius
      // = 0 instead of the value passed.
      val localConstructorRef = this.constructorRef ?:
          Shape.AllRounded::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructorRef.newInstance(
          radius,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value`: Shape.AllRounded?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("radius")
    intAdapter.toJson(writer, value.radius)
    writer.endObject()
  }
}
