/*
 * Turns WaterfallResponse.Rewarded into a JSON object with waterfallId and waterfall, and parses
 * it back. The waterfall array is decoded by a Moshi adapter for lists of
 * RawAdNetworkAdConfig.Rewarded. fromJson accepts keys in any order, skips unknown ones and
 * requires both known keys.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

internal class WaterfallResponse_RewardedJsonAdapter(moshi: Moshi) : JsonAdapter<WaterfallResponse.Rewarded>() {
  private val options: JsonReader.Options = JsonReader.Options.of("waterfallId", "waterfall")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "waterfallId")

  /**
   * The element class is passed through a parameterized type, so each entry is decoded as a
   * Rewarded config.
   */
  private val listOfRewardedAdapter: JsonAdapter<List<RawAdNetworkAdConfig.Rewarded>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RawAdNetworkAdConfig.Rewarded::class.java), emptySet(), "waterfall")

  override fun toJson(writer: JsonWriter, value: WaterfallResponse.Rewarded?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("waterfallId")
    stringAdapter.toJson(writer, value.waterfallId)
    writer.name("waterfall")
    // type is left out of the JSON because each Rewarded instance carries the same tag.
    listOfRewardedAdapter.toJson(writer, value.waterfall)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): WaterfallResponse.Rewarded {
    var waterfallId: String? = null
    var waterfall: List<RawAdNetworkAdConfig.Rewarded>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> waterfallId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waterfallId", "waterfallId",
            reader)
        // A null array is rejected here rather than becoming an empty waterfall.
        1 -> waterfall = listOfRewardedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waterfall", "waterfall",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name must be consumed by skipName first, so that skipValue discards the value
          // belonging to it.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws missingProperty; for example, an object with only waterfall fails on
    // waterfallId.
    return WaterfallResponse.Rewarded(
      waterfallId = waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader),
      waterfall = waterfall ?: throw Util.missingProperty("waterfall", "waterfall", reader)
    )
  }

  /**
   * The capacity 48 equals the length of the appended text.
   */
  override fun toString(): String = buildString(48) { append("GeneratedJsonAdapter(WaterfallResponse.Rewarded)") }
}
