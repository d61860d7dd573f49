/*
 * Moshi adapter that reads and writes AdNetworksConfigResponse as a JSON object whose only known
 * key is adNets, handing the list itself to a list adapter obtained from Moshi.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AdNetworksConfigResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AdNetworksConfigResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adNets")

  private val adNetworksAdapter: JsonAdapter<List<RawAdNetworkConfig>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RawAdNetworkConfig::class.java),
      emptySet(), "adNetworks")

  override fun fromJson(reader: JsonReader): AdNetworksConfigResponse {
    var adNetworks: List<RawAdNetworkConfig>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for adNets and -1 for any other key, which is skipped together with
      // its value.
      when (reader.selectName(options)) {
        // An explicit null list fails at once; a repeated key keeps the last value read.
        0 -> adNetworks = adNetworksAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adNetworks",
            "adNets", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing adNets key fails only after the whole object has been read.
    return AdNetworksConfigResponse(
        adNetworks = adNetworks ?: throw Util.missingProperty("adNetworks", "adNets", reader)
    )
  }

  /**
   * Writes the object with the single adNets key; a null value has to be handled by wrapping this
   * adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: AdNetworksConfigResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adNets")
    adNetworksAdapter.toJson(writer, value_.adNetworks)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("AdNetworksConfigResponse").append(')') }
}
