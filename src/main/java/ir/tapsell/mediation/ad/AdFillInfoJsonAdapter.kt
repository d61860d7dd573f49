package ir.tapsell.mediation.ad

import J2.j_2
import Rb.JsonAdapter
import Rb.JsonReader
import Rb.JsonWriter
import Rb.Moshi
import Sb.Util
import app.collections.Strings
import app.support3.Duration
import adevent.AdEventListener2
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.adnetwork.AdNetwork
import options.AdOptions

/**
 * Names outside jsonOptions take the -1 branch in fromJson and set no field.
 */
class AdFillInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AdFillInfo>() {
  /**
   * Each name's position here is its branch number in fromJson, e.g. "type" is 3, so reordering
   * this list requires renumbering those branches.
   */
  private val jsonOptions: j_2 = j_2.D(
          "requestId", "zoneId", "waterfallId", "type", "adNetwork", "subNetwork", "requestResponseLatency",
          "connectionType", "options")
 
  /**
   * Shared by requestId, zoneId and waterfallId, since all three are non-null strings.
   */
  private val requestIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "requestId")
 
  private val typeAdapter: JsonAdapter<AdEventListener2> = moshi.adapter(AdEventListener2::class.java,
          emptySet(), "type")
 
  private val adNetworkAdapter: JsonAdapter<AdNetwork.Name> = moshi.adapter(AdNetwork.Name::class.java, emptySet(),
          "adNetwork")
 
  /**
   * Nullable because subNetwork is the only field allowed to hold null.
   */
  private val subNetworkAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
          "subNetwork")
 
  private val latencyAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java, emptySet(),
          "requestResponseLatency")
 
  private val connectionTypeAdapter: JsonAdapter<ConnectionType> =
          moshi.adapter(ConnectionType::class.java, emptySet(), "connectionType")
 
  private val optionsAdapter: JsonAdapter<AdOptions> = moshi.adapter(AdOptions::class.java, emptySet(),
          "options")
 
  override fun fromJson(reader: JsonReader): AdFillInfo? {
    reader.j()
    var requestId: String? = null
    var zoneId: String? = null
    var waterfallId: String? = null
    var type: AdEventListener2? = null
    var adNetwork: AdNetwork.Name? = null
    var subNetwork: String? = null
    var requestResponseLatency: Duration? = null
    var connectionType: ConnectionType? = null
    var options: AdOptions? = null
    // A repeated name overwrites the earlier value, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.A(jsonOptions)) {
        -1 -> {
          reader.L()
          reader.o()
        }
        
        // An explicit null for a required field throws here, as soon as it is read.
        0 -> {
          requestId = requestIdAdapter.fromJson(reader)
          if (requestId == null) {
            throw Util.l("requestId", "requestId",
                    reader)
          }
        }
        
        1 ->
          zoneId = requestIdAdapter.fromJson(reader) ?: throw Util.l("zoneId",
                  "zoneId", reader)
        
        2 ->
          waterfallId = requestIdAdapter.fromJson(reader) ?: throw Util.l("waterfallId",
                  "waterfallId", reader)
        
        3 -> type = typeAdapter.fromJson(reader) ?: throw Util.l("type", "type",
                reader)
        
        4 -> adNetwork = adNetworkAdapter.fromJson(reader) ?: throw Util.l("adNetwork",
                "adNetwork", reader)
        
        // Null is accepted, and a later null replaces an earlier value.
        5 ->
          subNetwork = subNetworkAdapter.fromJson(reader)
        
        6 ->
          requestResponseLatency = latencyAdapter.fromJson(reader) ?: throw Util.l("requestResponseLatency",
                  "requestResponseLatency", reader)
        
        7 ->
          connectionType = connectionTypeAdapter.fromJson(reader) ?: throw Util.l("connectionType",
                  "connectionType", reader)
        
        8 -> options = optionsAdapter.fromJson(reader) ?: throw Util.l("options_",
                "options", reader)
        
      }
    }
    reader.n()
    // A required field that never appeared is still null here and throws. subNetwork is not
    // checked, so it stays null when absent.
    requestId = requestId ?: throw Util.f("requestId", "requestId", reader)
    zoneId = zoneId ?: throw Util.f("zoneId", "zoneId", reader)
    waterfallId = waterfallId ?: throw Util.f("waterfallId",
            "waterfallId", reader)
    type = type ?: throw Util.f("type", "type", reader)
    adNetwork = adNetwork ?: throw Util.f("adNetwork", "adNetwork", reader)
    requestResponseLatency = requestResponseLatency ?: throw Util.f("requestResponseLatency",
            "requestResponseLatency", reader)
    connectionType = connectionType ?: throw Util.f("connectionType",
            "connectionType", reader)
    options = options ?: throw Util.f("options_", "options", reader)
    return AdFillInfo(
            requestId = requestId,
            zoneId = zoneId,
            waterfallId = waterfallId,
            type = type,
            adNetwork = adNetwork,
            subNetwork = subNetwork,
            requestResponseLatency = requestResponseLatency,
            connectionType = connectionType,
            options = options
    )
  }
 
  /**
   * A null value throws instead of being written. Every field name is written, in the same order
   * as jsonOptions.
   */
  override fun toJson(writer: JsonWriter, value_: AdFillInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.t("requestId")
    requestIdAdapter.toJson(writer, value_.requestId)
    writer.t("zoneId")
    requestIdAdapter.toJson(writer, value_.zoneId)
    writer.t("waterfallId")
    requestIdAdapter.toJson(writer, value_.waterfallId)
    writer.t("type")
    typeAdapter.toJson(writer, value_.type)
    writer.t("adNetwork")
    adNetworkAdapter.toJson(writer, value_.adNetwork)
    writer.t("subNetwork")
    subNetworkAdapter.toJson(writer, value_.subNetwork)
    writer.t("requestResponseLatency")
    latencyAdapter.toJson(writer, value_.requestResponseLatency)
    writer.t("connectionType")
    connectionTypeAdapter.toJson(writer, value_.connectionType)
    writer.t("options")
    optionsAdapter.toJson(writer, value_.options)
    writer.m()
  }
 
  /**
   * 32 is the length of the label text.
   */
  override fun toString(): String = Strings.build(32, "GeneratedJsonAdapter(AdFillInfo)")
}
