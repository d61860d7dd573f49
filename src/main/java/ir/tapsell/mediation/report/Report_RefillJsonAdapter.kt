/*
 * Converts Report.Refill to and from a JSON object with Moshi. connectionType maps to
 * "connection", fillResponse to "response", and result to "result". One adapter per value type is
 * built from the supplied Moshi in the constructor and shared by both directions. fromJson
 * collects the twelve keys into local slots in whatever order they come. It rejects nulls and
 * missing values for required fields, and tracks privacySettings, time and id, which have
 * defaults, in a bit mask. That mask decides between the direct constructor and the reflected
 * synthetic defaults constructor, which is cached in constructorRef. toJson emits the same keys in
 * a fixed order.
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonReader
import app.support3.Duration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.FillStatus
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.network.model.PrivacySettings
import java.lang.reflect.Constructor

class Report_RefillJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Report.Refill>() {
  /**
   * The index of each name here is what selectName returns, and it must line up with the numbered
   * branches in fromJson.
   */
  val options: JsonReader.Options = JsonReader.Options.of("requestId",
      "zoneId", "configId", "connection", "adNetwork", "subNetwork", "requestResponseLatency",
      "response", "result", "privacySettings", "time", "id")

  /**
   * Used for requestId, zoneId, configId and id, all non-null properties; the null checks in
   * fromJson enforce that, because the adapter itself can yield null.
   */
  val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "requestId")

  val connectionTypeAdapter: JsonAdapter<ConnectionType> =
      moshi.adapter(ConnectionType::class.java, emptySet(), "connectionType")

  val nullableAdNetworkAdapter: JsonAdapter<AdNetwork.Name?> =
      moshi.adapter(AdNetwork.Name::class.java, emptySet(), "adNetwork")

  val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "subNetwork")

  /**
   * One Duration adapter handles both requestResponseLatency and time.
   */
  val timeAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java, emptySet(),
      "requestResponseLatency")

  /**
   * Built from the parameterized type List<AdNetworkFillResponse>, so Moshi decodes each array
   * element with its AdNetworkFillResponse adapter; an empty array yields an empty list, which
   * passes the null check.
   */
  val fillResponseAdapter: JsonAdapter<List<AdNetworkFillResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdNetworkFillResponse::class.java),
      emptySet(), "fillResponse")

  /**
   * Decodes the "result" key into the local fillResult slot.
   */
  val resultAdapter: JsonAdapter<FillStatus> = moshi.adapter(FillStatus::class.java, emptySet(),
      "result")

  val privacySettingsAdapter: JsonAdapter<PrivacySettings> =
      moshi.adapter(PrivacySettings::class.java, emptySet(), "privacySettings")

  @Volatile
  var constructorRef: Constructor<Report.Refill>? = null

  override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(Report.Refill)") }

  override fun fromJson(reader: JsonReader): Report.Refill {
    reader.beginObject()
    var requestId: String? = null
    var zoneId: String? = null
    var configId: String? = null
    var connectionType: ConnectionType? = null
    var adNetwork: AdNetwork.Name? = null
    var subNetwork: String? = null
    var requestResponseLatency: Duration? = null
    var fillResponse: List<AdNetworkFillResponse>? = null
    var fillResult: FillStatus? = null
    var privacySettings: PrivacySettings? = null
    var time: Duration? = null
    var id: String? = null
    // One bit per defaulted property; a bit is cleared once that property was read
    var mask0 = -1
    while (reader.hasNext()) {
      // Branch numbers are positions in options; a key that appears twice keeps its last value.
      when (reader.selectName(options)) {
        -1 -> {
          // Keys outside options are skipped along with their values, so extra fields in the input
          // are tolerated.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          requestId = stringAdapter.fromJson(reader)
          if (requestId == null) {
            throw Util.unexpectedNull("requestId", "requestId", reader)
          }
        }
        1 -> {
          zoneId = stringAdapter.fromJson(reader)
          if (zoneId == null) {
            throw Util.unexpectedNull("zoneId", "zoneId", reader)
          }
        }
        2 -> {
          configId = stringAdapter.fromJson(reader)
          if (configId == null) {
            throw Util.unexpectedNull("configId", "configId", reader)
          }
        }
        3 -> {
          connectionType = connectionTypeAdapter.fromJson(reader)
          if (connectionType == null) {
            // Reports both the property name and the JSON key "connection", so the error names
            // what actually appeared in the input.
            throw Util.unexpectedNull("connectionType", "connection", reader)
          }
        }
        // These two properties are nullable and are not tracked in the mask, so if their keys are
        // missing they remain null.
        4 -> adNetwork = nullableAdNetworkAdapter.fromJson(reader)
        5 -> subNetwork = nullableStringAdapter.fromJson(reader)
        6 -> {
          requestResponseLatency = timeAdapter.fromJson(reader)
          if (requestResponseLatency == null) {
            throw Util.unexpectedNull("requestResponseLatency", "requestResponseLatency", reader)
          }
        }
        7 -> {
          fillResponse = fillResponseAdapter.fromJson(reader)
          if (fillResponse == null) {
            // A JSON null for "response" is rejected here, whereas a missing "response" key is
            // only caught when the object is built.
            throw Util.unexpectedNull("fillResponse", "response", reader)
          }
        }
        8 -> {
          fillResult = resultAdapter.fromJson(reader)
          if (fillResult == null) {
            throw Util.unexpectedNull("result", "result", reader)
          }
        }
        9 -> {
          privacySettings = privacySettingsAdapter.fromJson(reader)
          if (privacySettings == null) {
            throw Util.unexpectedNull("privacySettings", "privacySettings", reader)
          }

          // Clears bit 9, privacySettings' constructor position; time and id clear bits 10 and 11.
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          time = timeAdapter.fromJson(reader)
          if (time == null) {
            throw Util.unexpectedNull("time", "time", reader)
          }

          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }

          mask0 = mask0 and 0xfffff7ff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffff1ff equals -1 with bits 9, 10 and 11 cleared, so the direct constructor is used only
    // when privacySettings, time and id were all read and null-checked, which makes the casts
    // below safe to perform.
    if (mask0 == 0xfffff1ff.toInt()) {
      return Report.Refill(
          requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
          configId = configId ?: throw Util.missingProperty("configId", "configId", reader),
          connectionType = connectionType ?: throw Util.missingProperty("connectionType",
              "connection", reader),
          adNetwork = adNetwork,
          subNetwork = subNetwork,
          requestResponseLatency = requestResponseLatency ?:
              throw Util.missingProperty("requestResponseLatency", "requestResponseLatency",
              reader),
          fillResponse = fillResponse ?: throw Util.missingProperty("fillResponse", "response",
              reader),
          result = fillResult ?: throw Util.missingProperty("result", "result", reader),
          privacySettings = privacySettings as PrivacySettings,
          time = time as Duration,
          id = id as String
      )
    } else {
      // Some defaulted properties are absent: use the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Report.Refill> =
          this.constructorRef ?: Report.Refill::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, ConnectionType::class.java, AdNetwork.Name::class.java,
          String::class.java, Duration::class.java, List::class.java, FillStatus::class.java,
          PrivacySettings::class.java, Duration::class.java, String::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Remembers the constructor; the lookup passes List::class.java because the generic
              // element type is erased at runtime.
              this.constructorRef = it }
      // Bits left set in mask0 tell the synthetic constructor which parameters take their
      // defaults. For example, JSON without privacySettings and id gives -1 & 0xfffffbff =
      // 0xfffffbff; bits 9 and 11 remain set, so those two get defaults and the nulls passed for
      // them are ignored. The last null is the DefaultConstructorMarker argument.
      return localConstructor.newInstance(
          requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
          configId ?: throw Util.missingProperty("configId", "configId", reader),
          connectionType ?: throw Util.missingProperty("connectionType", "connection", reader),
          adNetwork,
          subNetwork,
          requestResponseLatency ?: throw Util.missingProperty("requestResponseLatency",
              "requestResponseLatency", reader),
          fillResponse ?: throw Util.missingProperty("fillResponse", "response", reader),
          fillResult ?: throw Util.missingProperty("result", "result", reader),
          privacySettings,
          time,
          id,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Report.Refill?) {
    // Null input is refused; use nullSafe() around this adapter to write null values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Emits every property under the key names that fromJson reads, in a fixed order; adNetwork
    // and subNetwork go through their nullable adapters, so null values reach the writer
    // unchanged.
    writer.beginObject()
    writer.name("requestId")
    stringAdapter.toJson(writer, value_.requestId)
    writer.name("zoneId")
    stringAdapter.toJson(writer, value_.zoneId)
    writer.name("configId")
    stringAdapter.toJson(writer, value_.configId)
    writer.name("connection")
    connectionTypeAdapter.toJson(writer, value_.connectionType)
    writer.name("adNetwork")
    nullableAdNetworkAdapter.toJson(writer, value_.adNetwork)
    writer.name("subNetwork")
    nullableStringAdapter.toJson(writer, value_.subNetwork)
    writer.name("requestResponseLatency")
    timeAdapter.toJson(writer, value_.requestResponseLatency)
    writer.name("response")
    fillResponseAdapter.toJson(writer, value_.fillResponse)
    writer.name("result")
    resultAdapter.toJson(writer, value_.result)
    writer.name("privacySettings")
    privacySettingsAdapter.toJson(writer, value_.privacySettings)
    writer.name("time")
    timeAdapter.toJson(writer, value_.time)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
