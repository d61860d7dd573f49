/*
 * Converts Shape.Rounded to and from a JSON object with four optional integer corner radii. Each
 * key that is read clears its own bit in mask0. If all four are present, the data class
 * constructor runs directly. Otherwise Kotlin's default-arguments constructor is fetched by
 * reflection, cached in constructorRef and given the mask, so absent corners take their default of
 * 0. Unknown keys are skipped, explicit nulls throw, and toJson always writes all four keys.
 */
package ir.tapsell.mediation.billboard.ad.draw.shape

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Shape_RoundedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Shape.Rounded>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "topLeftRadius", "topRightRadius", "bottomLeftRadius", "bottomRightRadius")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "topLeftRadius")

  /**
   * Filled on the first use of the reflective path and reused after that.
   */
  @Volatile
  private var constructorRef: Constructor<Shape.Rounded>? = null

  override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("Shape.Rounded").append(')') }

  override fun fromJson(reader: JsonReader): Shape.Rounded {
    // Bits 0 to 3 stand for topLeft, topRight, bottomLeft and bottomRight, in that order. A
    // repeated key overwrites the earlier value and clears the same bit again.
    var mask0 = -1
    var topLeftRadius: Int? = 0
    var topRightRadius: Int? = 0
    var bottomLeftRadius: Int? = 0
    var bottomRightRadius: Int? = 0

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          val _topLeftRadius = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topLeftRadius",
              "topLeftRadius", reader)
          topLeftRadius = _topLeftRadius
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          val _topRightRadius = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topRightRadius",
              "topRightRadius", reader)
          topRightRadius = _topRightRadius
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          val _bottomLeftRadius = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottomLeftRadius",
              "bottomLeftRadius", reader)
          bottomLeftRadius = _bottomLeftRadius
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          val _bottomRightRadius = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottomRightRadius",
              "bottomRightRadius", reader)
          bottomRightRadius = _bottomRightRadius
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // Only the low four bits are ever cleared, so the upper bits stay set and full presence equals
    // 0xfffffff0 rather than 0. For {"topLeftRadius":4,"bottomRightRadius":2} the mask is
    // 0xfffffff6. Bits 1 and 2 remain set, so the else branch gives topRightRadius and
    // bottomLeftRadius their default of 0.
    return if (mask0 == 0xfffffff0.toInt()) {
      Shape.Rounded(
        topLeftRadius = topLeftRadius!!,
        topRightRadius = topRightRadius!!,
        bottomLeftRadius = bottomLeftRadius!!,
        bottomRightRadius = bottomRightRadius!!
      )
    } else {
      val localConstructorRef = this.constructorRef ?:
          Shape.Rounded::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
          Int::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the constructor's parameter order, then the mask, then null for the
      // marker parameter.
      localConstructorRef.newInstance(
          topLeftRadius,
          topRightRadius,
          bottomLeftRadius,
          bottomRightRadius,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value`: Shape.Rounded?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("topLeftRadius")
    intAdapter.toJson(writer, value.topLeftRadius)
    writer.name("topRightRadius")
    intAdapter.toJson(writer, value.topRightRadius)
    writer.name("bottomLeftRadius")
    intAdapter.toJson(writer, value.bottomLeftRadius)
    writer.name("bottomRightRadius")
    intAdapter.toJson(writer, value.bottomRightRadius)
    writer.endObject()
  }
}
