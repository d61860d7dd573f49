/*
 * Reads and writes WaterfallResponse.Banner as a JSON object with the keys waterfallId and
 * waterfall. The list is decoded element by element through a Moshi adapter for
 * RawAdNetworkAdConfig.Banner. fromJson requires both keys, and toJson always writes both.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

internal class WaterfallResponse_BannerJsonAdapter(moshi: Moshi) : JsonAdapter<WaterfallResponse.Banner>() {
  private val options: JsonReader.Options = JsonReader.Options.of("waterfallId", "waterfall")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "waterfallId")

  /**
   * Built from a parameterized List type so Moshi resolves an element adapter for Banner entries
   * rather than treating the list as raw.
   */
  private val listOfBannerAdapter: JsonAdapter<List<RawAdNetworkAdConfig.Banner>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RawAdNetworkAdConfig.Banner::class.java), emptySet(), "waterfall")

  override fun toJson(writer: JsonWriter, value: WaterfallResponse.Banner?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("waterfallId")
    stringAdapter.toJson(writer, value.waterfallId)
    writer.name("waterfall")
    // The type tag is not written, because it comes from the Banner class itself when an instance
    // is constructed.
    listOfBannerAdapter.toJson(writer, value.waterfall)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): WaterfallResponse.Banner {
    var waterfallId: String? = null
    var waterfall: List<RawAdNetworkAdConfig.Banner>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either key fails here with unexpectedNull, while an absent key
        // fails later with missingProperty; a repeated key keeps its last value.
        0 -> waterfallId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waterfallId", "waterfallId",
            reader)
        1 -> waterfall = listOfBannerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waterfall", "waterfall",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WaterfallResponse.Banner(
      waterfallId = waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader),
      waterfall = waterfall ?: throw Util.missingProperty("waterfall", "waterfall", reader)
    )
  }

  /**
   * 46 is the exact length of the appended text, so the builder never has to grow.
   */
  override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(WaterfallResponse.Banner)") }
}
