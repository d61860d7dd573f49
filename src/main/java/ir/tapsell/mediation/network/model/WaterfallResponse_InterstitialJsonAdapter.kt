/*
 * Serializes WaterfallResponse.Interstitial as a two-key JSON object, waterfallId and waterfall,
 * and parses it back. The waterfall array is read through a Moshi list adapter whose elements are
 * RawAdNetworkAdConfig.Interstitial. Keys may arrive in any order, and keys it does not recognize
 * are skipped.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

internal class WaterfallResponse_InterstitialJsonAdapter(moshi: Moshi) : JsonAdapter<WaterfallResponse.Interstitial>()
    {
  private val options: JsonReader.Options = JsonReader.Options.of("waterfallId", "waterfall")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "waterfallId")

  /**
   * The parameterized type carries the element class, so each array entry is decoded as an
   * Interstitial config.
   */
  private val listOfInterstitialAdapter: JsonAdapter<List<RawAdNetworkAdConfig.Interstitial>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RawAdNetworkAdConfig.Interstitial::class.java), emptySet(), "waterfall")

  override fun toJson(writer: JsonWriter, value: WaterfallResponse.Interstitial?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("waterfallId")
    stringAdapter.toJson(writer, value.waterfallId)
    writer.name("waterfall")
    // Only the two constructor properties are written; the type tag is fixed by the class and is
    // absent from the output.
    listOfInterstitialAdapter.toJson(writer, value.waterfall)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): WaterfallResponse.Interstitial {
    var waterfallId: String? = null
    var waterfall: List<RawAdNetworkAdConfig.Interstitial>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> waterfallId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waterfallId", "waterfallId",
            reader)
        // A null waterfall is rejected at once instead of being treated as an empty list.
        1 -> waterfall = listOfInterstitialAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waterfall", "waterfall",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws missingProperty here; for example, an object holding only
    // waterfallId fails on waterfall.
    return WaterfallResponse.Interstitial(
      waterfallId = waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader),
      waterfall = waterfall ?: throw Util.missingProperty("waterfall", "waterfall", reader)
    )
  }

  override fun toString(): String =
      buildString(52) { append("GeneratedJsonAdapter(WaterfallResponse.Interstitial)") }
}
