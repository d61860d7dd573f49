/*
 * Converts DimensionSize.Exact to and from a JSON object whose integer key amount is required.
 * fromJson skips unknown keys and throws at once on an explicit null for amount. After the object
 * ends, it throws if amount never appeared. A repeated amount keeps the last value.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DimensionSize_ExactJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DimensionSize.Exact>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "amount")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "amount")

  override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(").append("DimensionSize.Exact").append(')') }

  override fun fromJson(reader: JsonReader): DimensionSize.Exact {
    // Starts as null so that a missing key can be told apart from any integer that was read,
    // including 0.
    var amount: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> amount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
      }
    }
    reader.endObject()
    return DimensionSize.Exact(
      amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
    )
  }

  /**
   * A null value throws here instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, `value`: DimensionSize.Exact?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("amount")
    intAdapter.toJson(writer, value.amount)
    writer.endObject()
  }
}
