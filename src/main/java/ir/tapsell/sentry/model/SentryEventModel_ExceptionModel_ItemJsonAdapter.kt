/*
 * Reads and writes one exception item. type, value and module are optional strings that share a
 * single adapter, and stacktrace is a required nested object handed to the StackTraceModel
 * adapter. stacktrace fails with unexpectedNull when given as JSON null. It fails with
 * missingProperty when absent, but only after the object is closed.
 */
package ir.tapsell.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import ir.tapsell.sentry.model.SentryEventModel.ExceptionModel.Item
import ir.tapsell.sentry.model.SentryEventModel.ExceptionModel.Item.StackTraceModel
import java.io.IOException

internal class SentryEventModel_ExceptionModel_ItemJsonAdapter(moshi: Moshi
) : JsonAdapter<Item>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "value",
      "module", "stacktrace")

  /**
   * This adapter is registered under the name type but is used for all three string fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val stackTraceAdapter: JsonAdapter<StackTraceModel> =
      moshi.adapter(StackTraceModel::class.java, emptySet(), "stacktrace")

  /**
   * The local value holds the item's "value" key, and a repeated key keeps its last occurrence.
   */
  override fun fromJson(reader: JsonReader): Item {
    var type: String? = null
    var value: String? = null
    var module: String? = null
    var stacktrace: StackTraceModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)
        1 -> value = stringAdapter.fromJson(reader)
        2 -> module = stringAdapter.fromJson(reader)
        3 -> stacktrace = stackTraceAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("stacktrace", "stacktrace", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Item(
        type = type,
        value = value,
        module = module,
        stacktrace = stacktrace ?: throw Util.missingProperty("stacktrace", "stacktrace", reader)
    )
  }

  /**
   * Here value is the whole Item, so value.value is its "value" string. Nulls for type, value or
   * module are passed on, and the writer's null setting decides whether they appear.
   */
  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: Item?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.name("module")
    stringAdapter.toJson(writer, value.module)
    writer.name("stacktrace")
    stackTraceAdapter.toJson(writer, value.stacktrace)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SentryEventModel.ExceptionModel.Item)"
}
