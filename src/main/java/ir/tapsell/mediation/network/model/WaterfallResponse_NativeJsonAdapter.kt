/*
 * Maps WaterfallResponse.Native to and from JSON with the keys waterfallId and waterfall. A Moshi
 * list adapter for RawAdNetworkAdConfig.Native handles the array. fromJson fills two local
 * variables while scanning the object, then passes them to the constructor, which requires both.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

internal class WaterfallResponse_NativeJsonAdapter(moshi: Moshi) : JsonAdapter<WaterfallResponse.Native>() {
  private val options: JsonReader.Options = JsonReader.Options.of("waterfallId", "waterfall")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "waterfallId")

  /**
   * The element type comes from Types.newParameterizedType, which keeps the Native config class
   * that a plain List class would lose.
   */
  private val listOfNativeAdapter: JsonAdapter<List<RawAdNetworkAdConfig.Native>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RawAdNetworkAdConfig.Native::class.java), emptySet(), "waterfall")

  override fun toJson(writer: JsonWriter, value: WaterfallResponse.Native?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("waterfallId")
    stringAdapter.toJson(writer, value.waterfallId)
    writer.name("waterfall")
    // The type property is omitted because a Native instance always reports the same tag.
    listOfNativeAdapter.toJson(writer, value.waterfall)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): WaterfallResponse.Native {
    var waterfallId: String? = null
    var waterfall: List<RawAdNetworkAdConfig.Native>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // null for waterfallId is refused here; the waterfall case below likewise rejects null
        // rather than producing an empty list.
        0 -> waterfallId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waterfallId", "waterfallId",
            reader)
        1 -> waterfall = listOfNativeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waterfall", "waterfall",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including a nested object or array, so an unknown
          // key of any shape is ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WaterfallResponse.Native(
      waterfallId = waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader),
      waterfall = waterfall ?: throw Util.missingProperty("waterfall", "waterfall", reader)
    )
  }

  /**
   * 46 equals the number of characters appended.
   */
  override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(WaterfallResponse.Native)") }
}
