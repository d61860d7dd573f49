/*
 * Maps Report.Impression.Failed to and from JSON. Its key set matches the Closed report's except
 * that a required String message sits at index 8 in place of completionState. Decoding collects
 * values into nullable locals, turns JSON nulls in required fields into unexpectedNull errors and
 * absent required keys into missingProperty errors. A bit mask tracks whether privacySettings,
 * time and id appeared. If all three appeared the primary constructor is used; otherwise the mask
 * goes to a reflectively loaded default-argument constructor that is cached in constructorRef.
 * Encoding always emits all twelve keys.
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import app.support3.Duration
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.network.model.PrivacySettings
import java.lang.reflect.Constructor

@Suppress("WARNINGS")
public class Report_Impression_FailedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Report.Impression.Failed>() {
    /**
     * selectName turns a key into its index here, which picks the when-branch in fromJson. Index 8
     * is message, and indexes 9 to 11 pair with mask bits 0x200, 0x400 and 0x800.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "requestId",
        "waterfallId",
        "zoneId",
        "configId",
        "connection",
        "adNetwork",
        "subNetwork",
        "requestResponseLatency",
        "message",
        "privacySettings",
        "time",
        "id"
        )

    /**
     * Reused for the non-null String fields requestId, waterfallId, zoneId, configId and id, and
     * also for message.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet()
        , "requestId")

    private val connectionAdapter: JsonAdapter<ConnectionType> =
            moshi.adapter(ConnectionType::class.java, emptySet(), "connectionType")

    /**
     * The nullable type parameter lets fromJson accept null for adNetwork without throwing.
     */
    private val adNetworkAdapter: JsonAdapter<AdNetwork.Name?> =
            moshi.adapter(AdNetwork.Name::class.java, emptySet(), "adNetwork")

    private val subNetworkAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "subNetwork")

    /**
     * Reads and writes both requestResponseLatency and time.
     */
    private val timeAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
            emptySet(), "requestResponseLatency")

    private val privacySettingsAdapter: JsonAdapter<PrivacySettings> =
            moshi.adapter(PrivacySettings::class.java, emptySet(), "privacySettings")

    /**
     * Set the first time fromJson takes the mask branch and reused afterwards; it stays null if
     * every input carries privacySettings, time and id.
     */
    @Volatile
    private var constructorRef: Constructor<Report.Impression.Failed>? = null

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("Report.Impression.Failed").append(')') }

    /**
     * Unknown keys are skipped, a duplicate key overwrites the earlier value, and all null checks
     * for required fields run only after endObject, except the per-key null rejections.
     */
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): Report.Impression.Failed {
        var requestId: String? = null
        var waterfallId: String? = null
        var zoneId: String? = null
        var configId: String? = null
        var connectionType: ConnectionType? = null
        var adNetwork: AdNetwork.Name? = null
        var subNetwork: String? = null
        var requestResponseLatency: Duration? = null
        var message: String? = null
        var privacySettings: PrivacySettings? = null
        var time: Duration? = null
        var id: String? = null
        // Begins with every bit set; bit 9, 10 or 11 is cleared when privacySettings, time or id
        // is read, matching their indexes in options, and no other branch changes it.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    requestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId",
                            "requestId", reader)
                }
                1 -> {
                    waterfallId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waterfallId",
                            "waterfallId", reader)
                }
                2 -> {
                    zoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId",
                            "zoneId", reader)
                }
                3 -> {
                    configId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configId",
                            "configId", reader)
                }
                4 -> {
                    // JSON says connection, Kotlin says connectionType; the error names both.
                    connectionType = connectionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connectionType", "connection", reader)
                }
                5 -> {
                    adNetwork = adNetworkAdapter.fromJson(reader)
                }
                6 -> {
                    // subNetwork stays null both for a JSON null and for a missing key.
                    subNetwork = subNetworkAdapter.fromJson(reader)
                }
                7 -> {
                    requestResponseLatency = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestResponseLatency", "requestResponseLatency", reader)
                }
                8 -> {
                    // message is required: a null value throws here, and a missing key throws
                    // missingProperty once the object has been read.
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                            "message", reader)
                }
                9 -> {
                    privacySettings = privacySettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privacySettings", "privacySettings", reader)
                    // $mask is inverted to unset this bit.
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                    // $mask is inverted to unset this bit.
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // $mask is inverted to unset this bit.
                    mask = mask and 0x800.inv()
                }
            }
        }
        reader.endObject()
        // The test holds only when bits 0xe00 have all been cleared. Example: JSON with none of
        // the three keys leaves mask at -1, the test fails, and all three reach the constructor as
        // null with their bits set.
        if (mask == 0xfffff1ff.toInt()) {
            // privacySettings, time and id are cast without a null check because the passed mask
            // test shows each was read and non-null.
            return Report.Impression.Failed(
                requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
                waterfallId = waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader),
                zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
                configId = configId ?: throw Util.missingProperty("configId", "configId", reader),
                connectionType = connectionType ?: throw Util.missingProperty("connectionType", "connection", reader),
                adNetwork = adNetwork,
                subNetwork = subNetwork,
                requestResponseLatency = requestResponseLatency ?: throw Util.missingProperty("requestResponseLatency", "requestResponseLatency", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader),
                privacySettings = privacySettings as PrivacySettings,
                time = time as Duration,
                id = id as String
            )
        } else {
            // The ninth parameter class is String for message, the second Duration is time, and
            // the trailing Integer.TYPE and marker class select the variant that takes the mask.
            @Suppress("DEPRECATION")
            val constructor = constructorRef ?: Report.Impression.Failed::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, ConnectionType::class.java, AdNetwork.Name::class.java, String::class.java, Duration::class.java, String::class.java, PrivacySettings::class.java, Duration::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The required locals are resolved first, so a missing key raises missingProperty
            // before any reflective call is attempted.
            val requestId1: String = requestId ?: throw Util.missingProperty("requestId", "requestId", reader)
            val waterfallId1: String = waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader)
            val zoneId1: String = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
            val configId1: String = configId ?: throw Util.missingProperty("configId", "configId", reader)
            val connectionType1: ConnectionType = connectionType ?: throw Util.missingProperty("connectionType", "connection", reader)
            // The mask goes in as read, so only the parameters whose bits remain set are filled by
            // the constructor; the marker slot is always passed as null.
            return constructor.newInstance(
                requestId1,
                waterfallId1,
                zoneId1,
                configId1,
                connectionType1,
                adNetwork,
                subNetwork,
                requestResponseLatency ?: throw Util.missingProperty("requestResponseLatency", "requestResponseLatency", reader),
                message ?: throw Util.missingProperty("message", "message", reader),
                privacySettings,
                time,
                id,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Output follows the options order, with connection as the key for connectionType and message
     * ninth, so fromJson can read back what is written here.
     */
    override fun toJson(writer: JsonWriter, value: Report.Impression.Failed?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("waterfallId")
        stringAdapter.toJson(writer, value.waterfallId)
        writer.name("zoneId")
        stringAdapter.toJson(writer, value.zoneId)
        writer.name("configId")
        stringAdapter.toJson(writer, value.configId)
        writer.name("connection")
        connectionAdapter.toJson(writer, value.connectionType)
        writer.name("adNetwork")
        adNetworkAdapter.toJson(writer, value.adNetwork)
        writer.name("subNetwork")
        subNetworkAdapter.toJson(writer, value.subNetwork)
        writer.name("requestResponseLatency")
        timeAdapter.toJson(writer, value.requestResponseLatency)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("privacySettings")
        privacySettingsAdapter.toJson(writer, value.privacySettings)
        writer.name("time")
        timeAdapter.toJson(writer, value.time)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
