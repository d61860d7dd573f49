/*
 * Converts Report.Impression.Verified to and from a JSON object with Moshi, using one fixed key
 * per property; connectionType is stored under "connection". Delegate adapters are built once from
 * the supplied Moshi and decode each value. fromJson reads keys in any order into local nullable
 * slots. It then builds the object through the plain constructor, or, when privacySettings, time
 * or id was absent, through Kotlin's synthetic defaults constructor, which it finds by reflection
 * and caches in constructorRef. toJson writes every property back in one fixed order with the same
 * delegates.
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonReader
import app.support3.Duration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.network.model.PrivacySettings
import java.lang.reflect.Constructor

class Report_Impression_VerifiedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Report.Impression.Verified>() {
  /**
   * selectName returns a key's position in this list, and the when branches in fromJson are
   * numbered to match, so reordering or inserting a key means renumbering those branches.
   */
  val options: JsonReader.Options = JsonReader.Options.of("requestId",
      "waterfallId", "zoneId", "configId", "connection", "adNetwork", "subNetwork",
      "requestResponseLatency", "privacySettings", "time", "id")

  /**
   * One String adapter serves requestId, waterfallId, zoneId, configId and id; a JSON null still
   * comes back as null, and fromJson rejects that for each of these fields.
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
   * Shared by requestResponseLatency and time, since both are Duration values.
   */
  val timeAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java, emptySet(),
      "requestResponseLatency")

  val privacySettingsAdapter: JsonAdapter<PrivacySettings> =
      moshi.adapter(PrivacySettings::class.java, emptySet(), "privacySettings")

  @Volatile
  var constructorRef: Constructor<Report.Impression.Verified>? = null

  override fun toString(): String = buildString(48) { append("GeneratedJsonAdapter(Report.Impression.Verified)") }

  override fun fromJson(reader: JsonReader):
      Report.Impression.Verified {
    reader.beginObject()
    var requestId: String? = null
    var waterfallId: String? = null
    var zoneId: String? = null
    var configId: String? = null
    var connectionType: ConnectionType? = null
    var adNetwork: AdNetwork.Name? = null
    var subNetwork: String? = null
    var requestResponseLatency: Duration? = null
    var privacySettings: PrivacySettings? = null
    var time: Duration? = null
    var id: String? = null
    // One bit per defaulted property; a bit is cleared once that property was read
    var mask0 = -1
    while (reader.hasNext()) {
      // Keys may arrive in any order; a repeated key overwrites the value read earlier.
      when (reader.selectName(options)) {
        -1 -> {
          // A key not in options is skipped together with its value instead of failing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          requestId = stringAdapter.fromJson(reader)
          if (requestId == null) {
            // An explicit null fails at once with unexpectedNull, while a key that never appears
            // only fails after the loop, via missingProperty.
            throw Util.unexpectedNull("requestId", "requestId", reader)
          }
        }
        1 -> {
          waterfallId = stringAdapter.fromJson(reader)
          if (waterfallId == null) {
            throw Util.unexpectedNull("waterfallId", "waterfallId", reader)
          }
        }
        2 -> {
          zoneId = stringAdapter.fromJson(reader)
          if (zoneId == null) {
            throw Util.unexpectedNull("zoneId", "zoneId", reader)
          }
        }
        3 -> {
          configId = stringAdapter.fromJson(reader)
          if (configId == null) {
            throw Util.unexpectedNull("configId", "configId", reader)
          }
        }
        4 -> {
          connectionType = connectionTypeAdapter.fromJson(reader)
          if (connectionType == null) {
            throw Util.unexpectedNull("connectionType", "connection", reader)
          }
        }
        // adNetwork and subNetwork accept null and have no mask bit, so an absent key and a JSON
        // null both leave them null.
        5 -> adNetwork = nullableAdNetworkAdapter.fromJson(reader)
        6 -> subNetwork = nullableStringAdapter.fromJson(reader)
        7 -> {
          requestResponseLatency = timeAdapter.fromJson(reader)
          if (requestResponseLatency == null) {
            throw Util.unexpectedNull("requestResponseLatency", "requestResponseLatency", reader)
          }
        }
        8 -> {
          privacySettings = privacySettingsAdapter.fromJson(reader)
          if (privacySettings == null) {
            throw Util.unexpectedNull("privacySettings", "privacySettings", reader)
          }

          // Clears bit 8, which is privacySettings' position among the constructor parameters;
          // time and id clear bits 9 and 10 the same way.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          time = timeAdapter.fromJson(reader)
          if (time == null) {
            throw Util.unexpectedNull("time", "time", reader)
          }

          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }

          mask0 = mask0 and 0xfffffbff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffff8ff is -1 with bits 8, 9 and 10 cleared, so this branch runs only when all three
    // defaulted keys were read; each was null-checked on reading, so the casts below cannot fail.
    if (mask0 == 0xfffff8ff.toInt()) {
      return Report.Impression.Verified(
          requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          waterfallId = waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId",
              reader),
          zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
          configId = configId ?: throw Util.missingProperty("configId", "configId", reader),
          connectionType = connectionType ?: throw Util.missingProperty("connectionType",
              "connection", reader),
          adNetwork = adNetwork,
          subNetwork = subNetwork,
          requestResponseLatency = requestResponseLatency ?:
              throw Util.missingProperty("requestResponseLatency", "requestResponseLatency",
              reader),
          privacySettings = privacySettings as PrivacySettings,
          time = time as Duration,
          id = id as String
      )
    } else {
      // Some defaulted properties are absent: use the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Report.Impression.Verified> =
          this.constructorRef ?: Report.Impression.Verified::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          ConnectionType::class.java, AdNetwork.Name::class.java, String::class.java,
          Duration::class.java,
          PrivacySettings::class.java, Duration::class.java, String::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Stores the reflected constructor so that later calls skip getDeclaredConstructor.
              this.constructorRef = it }
      // The trailing Int is the defaults mask: each set bit makes the synthetic constructor use
      // the declared default for that parameter and ignore the null passed in its slot. For
      // example, JSON with privacySettings and id but no time gives -1 & 0xfffffeff & 0xfffffbff =
      // 0xfffffaff; bit 9 is still set, so time takes its default. The final null fills the
      // DefaultConstructorMarker parameter. Required keys that are missing still throw before
      // anything is built.
      return localConstructor.newInstance(
          requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
          waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader),
          zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
          configId ?: throw Util.missingProperty("configId", "configId", reader),
          connectionType ?: throw Util.missingProperty("connectionType", "connection", reader),
          adNetwork,
          subNetwork,
          requestResponseLatency ?: throw Util.missingProperty("requestResponseLatency",
              "requestResponseLatency", reader),
          privacySettings,
          time,
          id,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Report.Impression.Verified?) {
    // Null input is rejected here; callers that need to write nulls wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Writes all eleven keys in the same order every time, under the same names fromJson accepts,
    // so the output reads back; null adNetwork or subNetwork values are handed to the writer as
    // null.
    writer.beginObject()
    writer.name("requestId")
    stringAdapter.toJson(writer, value_.requestId)
    writer.name("waterfallId")
    stringAdapter.toJson(writer, value_.waterfallId)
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
    writer.name("privacySettings")
    privacySettingsAdapter.toJson(writer, value_.privacySettings)
    writer.name("time")
    timeAdapter.toJson(writer, value_.time)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
