/*
 * Converts AdNetworkFillResponse to and from JSON with Moshi. fromJson collects values by key
 * index. When the status or subNetworksResponse key is absent, it then fills in the data class
 * defaults, so only name is mandatory. Nested sub-network entries are parsed by a List adapter for
 * the same type, so the structure can recurse as deep as the input goes.
 */
package ir.tapsell.mediation.ad.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.FillStatus
import app.support3.Duration

class AdNetworkFillResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AdNetworkFillResponse>() {
  private val jsonOptions: JsonReader.Options = JsonReader.Options.of("name",
          "status", "latency", "errorMessage", "subNetworksResponse")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
          emptySet(), "name")

  private val statusAdapter: JsonAdapter<FillStatus> = moshi.adapter(FillStatus::class.java,
          emptySet(), "status")

  private val latencyAdapter: JsonAdapter<Duration?> = moshi.adapter(Duration::class.java,
      emptySet(), "latency")

  private val errorMessageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorMessage")

  /**
   * Built from a parameterized List<AdNetworkFillResponse> type, so each element is read and
   * written as an AdNetworkFillResponse by an adapter taken from the same Moshi.
   */
  private val subNetworksResponseAdapter: JsonAdapter<List<AdNetworkFillResponse>> =
          moshi.adapter(Types.newParameterizedType(List::class.java, AdNetworkFillResponse::class.java),
          emptySet(), "subNetworksResponse")

  override fun fromJson(reader: JsonReader): AdNetworkFillResponse? {
    reader.beginObject()
    var name: String? = null
    var status: FillStatus? = null
    var latency: Duration? = null
    var errorMessage: String? = null
    var subNetworksResponse: List<AdNetworkFillResponse>? = null
    while (reader.hasNext()) {
      when (reader.selectName(jsonOptions)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          name = nameAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name",
                    reader)
          }
        }

        // status is strict about an explicit null but lenient about absence: {"status":null}
        // throws, while omitting the key yields UNREACHED below.
        1 ->
          status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                  "status", reader)
        // latency and errorMessage accept a JSON null and stay null when absent, matching their
        // constructor defaults.
        2 -> latency = latencyAdapter.fromJson(reader)
        3 -> errorMessage = errorMessageAdapter.fromJson(reader)
        4 ->
          subNetworksResponse = subNetworksResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subNetworksResponse",
                  "subNetworksResponse", reader)
      }
    }
    reader.endObject()
    // Only name has no default, so {"name":"x"} on its own parses to status UNREACHED, a null
    // latency and errorMessage, and an empty sub-network list.
    name = name ?: throw Util.missingProperty("name", "name", reader)
    // Fields missing from the JSON take the constructor defaults.
    status = status ?: FillStatus.UNREACHED
    subNetworksResponse = subNetworksResponse ?: emptyList()
    return AdNetworkFillResponse(
            name = name,
            status = status,
            latency = latency,
            errorMessage = errorMessage,
            subNetworksResponse = subNetworksResponse
    )
  }

  /**
   * Writes all five keys in constructor order. A null value_ throws instead of producing JSON
   * null.
   */
  override fun toJson(writer: JsonWriter, value_: AdNetworkFillResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("latency")
    latencyAdapter.toJson(writer, value_.latency)
    writer.name("errorMessage")
    errorMessageAdapter.toJson(writer, value_.errorMessage)
    writer.name("subNetworksResponse")
    subNetworksResponseAdapter.toJson(writer, value_.subNetworksResponse)
    writer.endObject()
  }

  /**
   * 43 is the exact length of the text: 20 for GeneratedJsonAdapter, 21 for AdNetworkFillResponse
   * and 2 for the parentheses.
   */
  override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(AdNetworkFillResponse)") }
}
