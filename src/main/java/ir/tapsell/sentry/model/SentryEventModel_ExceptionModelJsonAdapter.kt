/*
 * Wraps the list of exception items under a single required "values" key and converts the list
 * through a List<Item> adapter that Moshi builds from the element type. An empty array is accepted
 * and gives an empty list. A null or absent values key fails, and any other key is skipped.
 */
package ir.tapsell.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import ir.tapsell.sentry.model.SentryEventModel.ExceptionModel
import ir.tapsell.sentry.model.SentryEventModel.ExceptionModel.Item
import java.io.IOException

internal class SentryEventModel_ExceptionModelJsonAdapter(moshi: Moshi
) : JsonAdapter<ExceptionModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("values")

  /**
   * Types.newParameterizedType keeps the Item element type, so each array element is parsed by
   * Moshi's Item adapter rather than read as a raw map.
   */
  private val listAdapter: JsonAdapter<List<Item>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Item::class.java), emptySet(), "values")

  override fun fromJson(reader: JsonReader): ExceptionModel {
    var values: List<Item>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> values = listAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("values", "values", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ExceptionModel(
        values = values ?: throw Util.missingProperty("values", "values", reader)
    )
  }

  /**
   * Only values is written, and a null ExceptionModel throws.
   */
  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: ExceptionModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("values")
    listAdapter.toJson(writer, value.values)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SentryEventModel.ExceptionModel)"
}
