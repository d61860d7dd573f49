package ir.tapsell.mediation.ad.request

import J2.j_2
import Rb.JsonAdapter
import Rb.JsonReader
import Rb.JsonWriter
import Rb.Moshi
import Rb.Types
import Sb.Util
import app.collections.Strings
import app.mediation2.FillStatus
import app.support3.Duration

class AdNetworkFillResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AdNetworkFillResponse>() {
  /**
   * Branch numbers in fromJson follow this order, from name at 0 to subNetworksResponse at 4.
   */
  private val jsonOptions: j_2 = j_2.D("name",
          "status", "latency", "errorMessage", "subNetworksResponse")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
          emptySet(), "name")

  private val statusAdapter: JsonAdapter<FillStatus> = moshi.adapter(FillStatus::class.java,
          emptySet(), "status")

  /**
   * latency and errorMessage accept explicit null. status and subNetworksResponse throw on it even
   * though they have defaults.
   */
  private val latencyAdapter: JsonAdapter<Duration?> = moshi.adapter(Duration::class.java,
      emptySet(), "latency")

  private val errorMessageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorMessage")

  private val subNetworksResponseAdapter: JsonAdapter<List<AdNetworkFillResponse>> =
          moshi.adapter(Types.f(List::class.java, AdNetworkFillResponse::class.java),
          emptySet(), "subNetworksResponse")

  override fun fromJson(reader: JsonReader): AdNetworkFillResponse? {
    reader.j()
    var name: String? = null
    var status: FillStatus? = null
    var latency: Duration? = null
    var errorMessage: String? = null
    var subNetworksResponse: List<AdNetworkFillResponse>? = null
    // Repeated names overwrite earlier values, so the last one read wins.
    while (reader.hasNext()) {
      when (reader.A(jsonOptions)) {
        -1 -> {
          reader.L()
          reader.o()
        }

        0 -> {
          name = nameAdapter.fromJson(reader)
          if (name == null) {
            throw Util.l("name", "name",
                    reader)
          }
        }

        // A status that is present but null throws here, while an absent status becomes UNREACHED
        // below.
        1 ->
          status = statusAdapter.fromJson(reader) ?: throw Util.l("status",
                  "status", reader)
        2 -> latency = latencyAdapter.fromJson(reader)
        3 -> errorMessage = errorMessageAdapter.fromJson(reader)
        // An explicit null throws, and an absent list becomes empty below, so the result never
        // holds a null list.
        4 ->
          subNetworksResponse = subNetworksResponseAdapter.fromJson(reader) ?: throw Util.l("subNetworksResponse",
                  "subNetworksResponse", reader)
      }
    }
    reader.n()
    // name has no default, so an absent name throws.
    name = name ?: throw Util.f("name", "name", reader)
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

  override fun toJson(writer: JsonWriter, value_: AdNetworkFillResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.t("name")
    nameAdapter.toJson(writer, value_.name)
    writer.t("status")
    statusAdapter.toJson(writer, value_.status)
    writer.t("latency")
    latencyAdapter.toJson(writer, value_.latency)
    writer.t("errorMessage")
    errorMessageAdapter.toJson(writer, value_.errorMessage)
    writer.t("subNetworksResponse")
    subNetworksResponseAdapter.toJson(writer, value_.subNetworksResponse)
    writer.m()
  }

  /**
   * 43 is the length of the label text.
   */
  override fun toString(): String = Strings.build(43,
          "GeneratedJsonAdapter(AdNetworkFillResponse)")
}
