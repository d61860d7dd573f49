/*
 * Converts DimensionSize.Percentage to and from a JSON object with a required float key amount.
 * Unknown keys are skipped. A null amount throws as soon as it is read, and a missing one throws
 * after endObject. toJson writes the single key back.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DimensionSize_PercentageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DimensionSize.Percentage>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "amount")

  /**
   * Asks Moshi for the primitive float type. A JSON number such as 50 or 0.5 is read as 50.0f or
   * 0.5f, exactly as written, with no scaling here.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "amount")

  override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(").append("DimensionSize.Percentage").append(')') }

  override fun fromJson(reader: JsonReader): DimensionSize.Percentage {
    var amount: Float? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> amount = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount",
            reader)
      }
    }
    reader.endObject()
    return DimensionSize.Percentage(
      amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value`: DimensionSize.Percentage?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("amount")
    floatAdapter.toJson(writer, value.amount)
    writer.endObject()
  }
}
