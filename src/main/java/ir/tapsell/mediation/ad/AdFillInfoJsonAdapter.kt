/*
 * Converts AdFillInfo to and from a JSON object with Moshi. The constructor gets one adapter per
 * field type from the given Moshi. fromJson matches each key against a fixed name table and parses
 * its value into a local nullable slot. Absent required fields are reported only after the object
 * closes, and only then is the data class built, so key order in the input does not matter. toJson
 * writes all nine fields in a fixed order.
 */
package ir.tapsell.mediation.ad

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.support3.Duration
import adtypes.AdEventListener2
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions

class AdFillInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AdFillInfo>() {
  /**
   * Name table for selectName: each name's position is the index the when branches in fromJson
   * test, so requestId is 0 and options is 8. Reordering this list requires renumbering those
   * branches.
   */
  private val jsonOptions: JsonReader.Options = JsonReader.Options.of(
          "requestId", "zoneId", "waterfallId", "type", "adNetwork", "subNetwork", "requestResponseLatency",
          "connectionType", "options")
 
  /**
   * Shared by all three String fields, requestId, zoneId and waterfallId, for both reading and
   * writing.
   */
  private val requestIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "requestId")
 
  private val typeAdapter: JsonAdapter<AdEventListener2> = moshi.adapter(AdEventListener2::class.java,
          emptySet(), "type")
 
  private val adNetworkAdapter: JsonAdapter<AdNetwork.Name> = moshi.adapter(AdNetwork.Name::class.java, emptySet(),
          "adNetwork")
 
  private val subNetworkAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
          "subNetwork")
 
  private val latencyAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java, emptySet(),
          "requestResponseLatency")
 
  private val connectionTypeAdapter: JsonAdapter<ConnectionType> =
          moshi.adapter(ConnectionType::class.java, emptySet(), "connectionType")
 
  private val optionsAdapter: JsonAdapter<AdOptions> = moshi.adapter(AdOptions::class.java, emptySet(),
          "options")
 
  /**
   * Expects the reader at the start of an object. A key seen twice keeps its last value, since
   * each branch simply reassigns its slot.
   */
  override fun fromJson(reader: JsonReader): AdFillInfo? {
    reader.beginObject()
    var requestId: String? = null
    var zoneId: String? = null
    var waterfallId: String? = null
    var type: AdEventListener2? = null
    var adNetwork: AdNetwork.Name? = null
    var subNetwork: String? = null
    var requestResponseLatency: Duration? = null
    var connectionType: ConnectionType? = null
    var options: AdOptions? = null
    while (reader.hasNext()) {
      // selectName returns the key's index in jsonOptions, or -1 for an unknown key, whose name
      // and value are both skipped. For example, {"zoneId":"z","x":1} takes branch 1 for zoneId
      // and -1 for x.
      when (reader.selectName(jsonOptions)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        
        // A required field that is present but null fails at once through unexpectedNull. An
        // absent one is caught only after endObject, by missingProperty.
        0 -> {
          requestId = requestIdAdapter.fromJson(reader)
          if (requestId == null) {
            throw Util.unexpectedNull("requestId", "requestId",
                    reader)
          }
        }
        
        1 ->
          zoneId = requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId",
                  "zoneId", reader)
        
        2 ->
          waterfallId = requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waterfallId",
                  "waterfallId", reader)
        
        3 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                reader)
        
        4 -> adNetwork = adNetworkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adNetwork",
                "adNetwork", reader)
        
        // This is the only field with no null check, so a JSON null and an absent key both leave
        // subNetwork null.
        5 ->
          subNetwork = subNetworkAdapter.fromJson(reader)
        
        6 ->
          requestResponseLatency = latencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestResponseLatency",
                  "requestResponseLatency", reader)
        
        7 ->
          connectionType = connectionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connectionType",
                  "connectionType", reader)
        
        8 -> options = optionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_",
                "options", reader)
        
      }
    }
    reader.endObject()
    // Each absent required field throws here. The checks run in declaration order, so the first
    // missing field is the one reported.
    requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader)
    zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
    waterfallId = waterfallId ?: throw Util.missingProperty("waterfallId",
            "waterfallId", reader)
    type = type ?: throw Util.missingProperty("type", "type", reader)
    adNetwork = adNetwork ?: throw Util.missingProperty("adNetwork", "adNetwork", reader)
    requestResponseLatency = requestResponseLatency ?: throw Util.missingProperty("requestResponseLatency",
            "requestResponseLatency", reader)
    connectionType = connectionType ?: throw Util.missingProperty("connectionType",
            "connectionType", reader)
    options = options ?: throw Util.missingProperty("options_", "options", reader)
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
   * Writes the names in the same order as the constructor parameters. A null value_ is rejected
   * rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: AdFillInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("requestId")
    requestIdAdapter.toJson(writer, value_.requestId)
    writer.name("zoneId")
    requestIdAdapter.toJson(writer, value_.zoneId)
    writer.name("waterfallId")
    requestIdAdapter.toJson(writer, value_.waterfallId)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("adNetwork")
    adNetworkAdapter.toJson(writer, value_.adNetwork)
    writer.name("subNetwork")
    subNetworkAdapter.toJson(writer, value_.subNetwork)
    writer.name("requestResponseLatency")
    latencyAdapter.toJson(writer, value_.requestResponseLatency)
    writer.name("connectionType")
    connectionTypeAdapter.toJson(writer, value_.connectionType)
    writer.name("options")
    optionsAdapter.toJson(writer, value_.options)
    writer.endObject()
  }
 
  /**
   * The capacity of 32 is exactly the length of the returned text: 20 for GeneratedJsonAdapter, 10
   * for AdFillInfo and 2 for the parentheses.
   */
  override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(AdFillInfo)") }
}
