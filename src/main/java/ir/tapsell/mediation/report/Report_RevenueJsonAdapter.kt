/*
 * Converts Report.Revenue to and from JSON with Moshi. fromJson reads fields in any order,
 * matching names against options and handing each value to a per-type adapter; it throws on null
 * for non-null fields, skips unknown names and records in a bitmask which of the three defaulted
 * fields (privacySettings, time, id) were seen. When all three appear it calls the constructor
 * directly; otherwise it uses the reflective defaults constructor cached in constructorRef. toJson
 * writes all twelve fields under fixed names, where the property connectionType is named
 * connection and adRevenue is named revenue.
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdRevenue
import ir.tapsell.mediation.network.model.PrivacySettings
import java.lang.reflect.Constructor
import app.support3.Duration

class Report_RevenueJsonAdapter(moshi: Moshi) : JsonAdapter<Report.Revenue>() {
  /**
   * Cached reflective constructor; being volatile, one thread sees another's lookup, and a race
   * only repeats the lookup with the same result.
   */
  @Volatile
  var constructorRef: Constructor<Report.Revenue>? = null

  /**
   * The position of each name here is the index selectName returns, so the order must match the
   * when branches in fromJson.
   */
  val options: JsonReader.Options = JsonReader.Options.of("requestId", "zoneId", "configId",
      "connection", "adNetwork", "subNetwork", "requestResponseLatency", "waterfallId", "revenue",
      "privacySettings", "time", "id")

  /**
   * Shared by requestId, zoneId, configId, waterfallId and id.
   */
  val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "requestId")

  val connectionTypeAdapter: JsonAdapter<ConnectionType> =
      moshi.adapter<ConnectionType>(ConnectionType::class.java, emptySet(), "connectionType")

  val adNetworkAdapter: JsonAdapter<AdNetwork.Name> =
      moshi.adapter<AdNetwork.Name>(AdNetwork.Name::class.java, emptySet(), "adNetwork")

  /**
   * Separate nullable adapter so an explicit null subNetwork is kept instead of rejected.
   */
  val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "subNetwork")

  val timeAdapter: JsonAdapter<Duration> =
      moshi.adapter<Duration>(Duration::class.java, emptySet(), "requestResponseLatency")

  val revenueAdapter: JsonAdapter<AdRevenue> =
      moshi.adapter<AdRevenue>(AdRevenue::class.java, emptySet(), "revenue")

  val privacySettingsAdapter: JsonAdapter<PrivacySettings> =
      moshi.adapter<PrivacySettings>(PrivacySettings::class.java, emptySet(), "privacySettings")

  override fun toString(): String = "GeneratedJsonAdapter(" + "Report.Revenue" + ")"

  override fun fromJson(reader: JsonReader): Report.Revenue? {
    // Every local starts null, meaning not yet seen; mask0 starts at -1 with all bits set, and a
    // bit is cleared when the field with that options index is read.
    var localString1 = null as String?
    var localString2 = null as String?
    var localString3 = null as String?
    var localConnectionType1 = null as ConnectionType?
    var localAdNetwork1 = null as AdNetwork.Name?
    var localString4 = null as String?
    var timel = null as Duration?
    var localString5 = null as String?
    var localAdRevenue1 = null as AdRevenue?
    var localPrivacySettings1 = null as PrivacySettings?
    var time2 = null as Duration?
    var localString6 = null as String?
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields the field's options index, or -1 for a name not listed.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null field throws at once, naming both the property and the JSON
          // key.
          localString1 = stringAdapter.fromJson(reader) ?: throw
              unexpectedNull("requestId", "requestId", reader)
        }
        1 -> {
          localString2 = stringAdapter.fromJson(reader) ?: throw
              unexpectedNull("zoneId", "zoneId", reader)
        }
        2 -> {
          localString3 = stringAdapter.fromJson(reader) ?: throw
              unexpectedNull("configId", "configId", reader)
        }
        3 -> {
          localConnectionType1 = connectionTypeAdapter.fromJson(reader) ?: throw
              unexpectedNull("connectionType", "connection", reader)
        }
        4 -> {
          // adNetwork may be null: there is no throw here or when building the object.
          localAdNetwork1 = adNetworkAdapter.fromJson(reader)
        }
        5 -> {
          localString4 = nullableStringAdapter.fromJson(reader)
        }
        6 -> {
          timel = timeAdapter.fromJson(reader) ?: throw unexpectedNull("requestResponseLatency",
              "requestResponseLatency", reader)
        }
        7 -> {
          localString5 = stringAdapter.fromJson(reader) ?: throw
              unexpectedNull("waterfallId", "waterfallId", reader)
        }
        8 -> {
          localAdRevenue1 = revenueAdapter.fromJson(reader) ?: throw
              unexpectedNull("revenue", "revenue", reader)
        }
        9 -> {
          localPrivacySettings1 = privacySettingsAdapter.fromJson(reader) ?: throw
              unexpectedNull("privacySettings", "privacySettings", reader)
          // 0xfffffdff has only bit 9 cleared, the privacySettings index; time clears bit 10 and
          // id bit 11. A repeated key overwrites the local and clears the same bit again.
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          time2 = timeAdapter.fromJson(reader) ?: throw unexpectedNull("time", "time", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          localString6 = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        -1 -> {
          // Unknown keys and their values are skipped, so extra fields in the JSON do not fail
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties with default values were present in the JSON
    if (mask0 == 0xfffff1ff.toInt()) {
      // 0xfffff1ff is -1 with bits 9 to 11 cleared, so this branch runs only when all three
      // defaulted fields were read and the casts cannot fail; the required fields still throw if
      // absent.
      return Report.Revenue(requestId = localString1 ?: throw missingProperty("requestId",
          "requestId", reader), zoneId = localString2 ?: throw missingProperty("zoneId", "zoneId",
          reader), configId = localString3 ?: throw missingProperty("configId", "configId", reader),
          connectionType = localConnectionType1 ?: throw missingProperty("connectionType",
          "connection", reader), adNetwork = localAdNetwork1, subNetwork = localString4,
          requestResponseLatency = timel ?: throw missingProperty("requestResponseLatency",
          "requestResponseLatency", reader), waterfallId = localString5 ?: throw
          missingProperty("waterfallId", "waterfallId", reader), adRevenue = localAdRevenue1 ?:
          throw missingProperty("revenue", "revenue", reader), privacySettings =
          localPrivacySettings1 as PrivacySettings, time = time2 as Duration, id =
          localString6 as String)
    } else {
      // Looked up once: the Kotlin constructor that takes the twelve values plus a bitmask and a
      // marker, which uses the default for each parameter whose bit is still set.
      val localConstructor = this.constructorRef ?:
          Report.Revenue::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, ConnectionType::class.java, AdNetwork.Name::class.java,
          String::class.java, Duration::class.java, String::class.java, AdRevenue::class.java,
          PrivacySettings::class.java, Duration::class.java, String::class.java,
          Int::class.javaPrimitiveType!!, DEFAULT_CONSTRUCTOR_MARKER)
          .also {
        this.constructorRef = it
      }
      // Example: if only time is missing, mask0 is 0xfffff5ff, so bit 10 stays set and time gets
      // its default while the given privacySettings and id are used.
      return localConstructor.newInstance(localString1 ?: throw missingProperty("requestId",
          "requestId", reader), localString2 ?: throw missingProperty("zoneId", "zoneId", reader),
          localString3 ?: throw missingProperty("configId", "configId", reader),
          localConnectionType1 ?: throw missingProperty("connectionType", "connection", reader),
          localAdNetwork1, localString4, timel ?: throw missingProperty("requestResponseLatency",
          "requestResponseLatency", reader), localString5 ?: throw missingProperty("waterfallId",
          "waterfallId", reader), localAdRevenue1 ?: throw missingProperty("revenue", "revenue",
          reader), localPrivacySettings1, time2, localString6, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Report.Revenue?) {
    // Null values are rejected; callers wanting null must wrap the adapter with nullSafe, as the
    // message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Uses the same JSON names fromJson matches, including connection and revenue.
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
    adNetworkAdapter.toJson(writer, value_.adNetwork)
    writer.name("subNetwork")
    nullableStringAdapter.toJson(writer, value_.subNetwork)
    writer.name("requestResponseLatency")
    timeAdapter.toJson(writer, value_.requestResponseLatency)
    writer.name("waterfallId")
    stringAdapter.toJson(writer, value_.waterfallId)
    writer.name("revenue")
    revenueAdapter.toJson(writer, value_.adRevenue)
    writer.name("privacySettings")
    privacySettingsAdapter.toJson(writer, value_.privacySettings)
    writer.name("time")
    timeAdapter.toJson(writer, value_.time)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
