/*
 * Converts ProxyData to and from a JSON object with the keys host and port. The Moshi adapters for
 * the field types are fetched once, at construction. Reading requires both keys with non-null
 * values and skips any other key.
 */
package ir.tapsell.mediation.proxy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProxyDataJsonAdapter(moshi: Moshi) : JsonAdapter<ProxyData>() {
  /**
   * selectName returns 0 for host and 1 for port, in this order.
   */
  val options: JsonReader.Options = JsonReader.Options.of("host", "port")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "host")

  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "port")

  override fun fromJson(reader: JsonReader): ProxyData {
    var host: String? = null
    var port: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here at once, while a missing key is only caught after the loop.
        0 -> host = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("host", "host", reader)
        1 -> port = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port", reader)
        -1 -> {
          // Unknown name, skip it together with its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"port": 80} reads without error up to this point, then fails because host is
    // missing.
    return ProxyData(
      host = host ?: throw Util.missingProperty("host", "host", reader),
      port = port ?: throw Util.missingProperty("port", "port", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProxyData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("host")
    stringAdapter.toJson(writer, value_.host)
    writer.name("port")
    intAdapter.toJson(writer, value_.port)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) { append("GeneratedJsonAdapter(ProxyData)") }
}
