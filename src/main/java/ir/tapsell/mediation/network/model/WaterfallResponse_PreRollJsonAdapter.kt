/*
 * Encodes WaterfallResponse.PreRoll as a JSON object with waterfallId and waterfall, and decodes
 * the same shape. The array goes through a Moshi list adapter for RawAdNetworkAdConfig.PreRoll
 * entries. Both fields must be present and non-null, or parsing throws.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

internal class WaterfallResponse_PreRollJsonAdapter(moshi: Moshi) : JsonAdapter<WaterfallResponse.PreRoll>() {
  private val options: JsonReader.Options = JsonReader.Options.of("waterfallId", "waterfall")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "waterfallId")

  /**
   * A parameterized List type ensures each array element is parsed as a PreRoll config.
   */
  private val listOfPreRollAdapter: JsonAdapter<List<RawAdNetworkAdConfig.PreRoll>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RawAdNetworkAdConfig.PreRoll::class.java), emptySet(), "waterfall")

  override fun toJson(writer: JsonWriter, value: WaterfallResponse.PreRoll?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("waterfallId")
    stringAdapter.toJson(writer, value.waterfallId)
    writer.name("waterfall")
    // The type tag is not emitted, because the PreRoll class fixes it on construction.
    listOfPreRollAdapter.toJson(writer, value.waterfall)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): WaterfallResponse.PreRoll {
    var waterfallId: String? = null
    var waterfall: List<RawAdNetworkAdConfig.PreRoll>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> waterfallId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waterfallId", "waterfallId",
            reader)
        // An explicit null fails immediately with unexpectedNull; a second waterfall key would
        // replace the first.
        1 -> waterfall = listOfPreRollAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waterfall", "waterfall",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The elvis checks separate a key that was never seen, which raises missingProperty, from one
    // sent as null, which raised earlier.
    return WaterfallResponse.PreRoll(
      waterfallId = waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader),
      waterfall = waterfall ?: throw Util.missingProperty("waterfall", "waterfall", reader)
    )
  }

  /**
   * The capacity 47 is the exact length of the appended text.
   */
  override fun toString(): String = buildString(47) { append("GeneratedJsonAdapter(WaterfallResponse.PreRoll)") }
}
