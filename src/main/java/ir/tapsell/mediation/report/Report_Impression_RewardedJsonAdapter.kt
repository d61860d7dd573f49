/*
 * Converts a Report.Impression.Rewarded to and from a JSON object with eleven named keys. Child
 * adapters for each value type are obtained from Moshi once, at construction, and are shared by
 * parsing and writing. fromJson gathers the fields in whatever order they arrive and clears bits
 * in an int mask for the three constructor parameters that have defaults. It then calls the
 * constructor directly when all three were present, or a cached reflective constructor that
 * applies defaults for the missing ones. toJson emits all fields under the same keys.
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import app.support3.Duration

import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.network.model.PrivacySettings

import java.lang.reflect.Constructor

@Suppress("MagicNumber")
internal class Report_Impression_RewardedJsonAdapter(moshi: Moshi) : JsonAdapter<Report.Impression.Rewarded>() {

    /**
     * The index of each name here is what selectName reports, and the when branches in fromJson
     * depend on that numbering from 0 to 10. connectionType is read and written under the key
     * "connection".
     */
    private val options =
        JsonReader.Options.of(
            "requestId",
            "waterfallId",
            "zoneId",
            "configId",
            "connection",
            "adNetwork",
            "subNetwork",
            "requestResponseLatency",
            "privacySettings",
            "time",
            "id",
        )

    /**
     * One String adapter covers requestId, waterfallId, zoneId, configId and id. The final string
     * is only a label Moshi uses when reporting lookup errors.
     */
    private val requestIdAdapter = moshi.adapter<String>(String::class.java, emptySet(), "requestId")

    private val connectionTypeAdapter = moshi.adapter<ConnectionType>(
        ConnectionType::class.java,
        emptySet(),
        "connectionType",
    )

    private val adNetworkAdapter = moshi.adapter<AdNetwork.Name>(
        AdNetwork.Name::class.java,
        emptySet(),
        "adNetwork",
    )

    private val subNetworkAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "subNetwork")

    /**
     * The same Duration adapter reads and writes both requestResponseLatency and time.
     */
    private val latencyAdapter = moshi.adapter<Duration>(Duration::class.java, emptySet(), "requestResponseLatency")

    private val privacySettingsAdapter =
        moshi.adapter<PrivacySettings>(PrivacySettings::class.java, emptySet(), "privacySettings")

    @Volatile
    private var constructorRef: Constructor<Report.Impression.Rewarded>? = null

    override fun fromJson(reader: JsonReader): Report.Impression.Rewarded {
        // A set bit asks the constructor to apply that parameter's default. -1 starts with every
        // bit set, so all defaults are requested until a field is read.
        var mask0 = -1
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
        // A repeated key replaces the value read earlier, and its mask bit simply stays cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a key not in options. Skipping both the name and
                    // the full value keeps the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                // unexpectedNull fires when the key is present with a null value. A key that never
                // appears is reported instead by missingProperty after the loop.
                0 -> requestId = requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "requestId",
                    "requestId",
                    reader,
                )

                1 -> waterfallId = requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "waterfallId",
                    "waterfallId",
                    reader,
                )

                2 -> zoneId = requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId", "zoneId", reader)

                3 -> configId = requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configId", "configId", reader)

                // The error names the property connectionType and the JSON key connection
                // separately.
                4 -> connectionType = connectionTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "connectionType",
                        "connection",
                        reader,
                    )

                // adNetwork and subNetwork accept null or absence without error and reach the
                // constructor as null.
                5 -> adNetwork = adNetworkAdapter.fromJson(reader)

                6 -> subNetwork = subNetworkAdapter.fromJson(reader)

                7 -> requestResponseLatency = latencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "requestResponseLatency",
                    "requestResponseLatency",
                    reader,
                )

                8 -> {
                    privacySettings = privacySettingsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "privacySettings",
                            "privacySettings",
                            reader,
                        )
                    // Clearing bit 8 (0x100) records that privacySettings was read.
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }

                9 -> {
                    time = latencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                    // Clearing bit 9 (0x200) records that time was read.
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }

                10 -> {
                    id = requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // Clearing bit 10 (0x400) records that id was read.
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
            }
        }
        reader.endObject()

        // 0xFFFFF8FF equals -1 with bits 8 to 10 cleared. It matches only when privacySettings,
        // time and id were all read as non-null, which the casts below rely on.
        if (mask0 == 0xFFFFF8FF.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Report.Impression.Rewarded(
                requestId = requestId ?: throw Util.missingProperty(
                    "requestId",
                    "requestId",
                    reader,
                ),
                waterfallId = waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader),
                zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
                configId = configId ?: throw Util.missingProperty("configId", "configId", reader),
                connectionType = connectionType ?: throw Util.missingProperty(
                    "connectionType",
                    "connection",
                    reader,
                ),
                adNetwork = adNetwork,
                subNetwork = subNetwork,
                requestResponseLatency = requestResponseLatency ?: throw Util.missingProperty(
                    "requestResponseLatency",
                    "requestResponseLatency",
                    reader,
                ),
                privacySettings = privacySettings as PrivacySettings,
                time = time as Duration,
                id = id as String,
            )
        } else {
            // When any defaulted field is missing, the constructor taking the eleven values, an
            // int mask and a marker is used. For example, if time and id are both absent, mask0 is
            // -1 & 0xFFFFFEFF = 0xFFFFFEFF, so bits 9 and 10 stay set and both defaults apply.
            @Suppress("UNCHECKED_CAST") val localConstructor =
                this.constructorRef ?: Report.Impression.Rewarded::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    ConnectionType::class.java,
                    AdNetwork.Name::class.java,
                    String::class.java,
                    Duration::class.java,
                    PrivacySettings::class.java,
                    Duration::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Missing defaulted fields go in as null placeholders that the mask tells the
            // constructor to replace. Missing required fields throw missingProperty before the
            // call.
            return localConstructor.newInstance(
                requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
                waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader),
                zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
                configId ?: throw Util.missingProperty("configId", "configId", reader),
                connectionType ?: throw Util.missingProperty(
                    "connectionType",
                    "connection",
                    reader,
                ),
                adNetwork,
                subNetwork,
                requestResponseLatency ?: throw Util.missingProperty(
                    "requestResponseLatency",
                    "requestResponseLatency",
                    reader,
                ),
                privacySettings,
                time,
                id,
                mask0,
                null,
            )
        }
    }

    /**
     * Passing null throws rather than writing JSON null. Wrapping the adapter with nullSafe() is
     * required to handle null values.
     */
    override fun toJson(writer: JsonWriter, value: Report.Impression.Rewarded?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Emits the keys in the order of options, using the same names fromJson reads, including
        // "connection" for connectionType.
        writer.beginObject()
        writer.name("requestId")
        requestIdAdapter.toJson(writer, value.requestId)
        writer.name("waterfallId")
        requestIdAdapter.toJson(writer, value.waterfallId)
        writer.name("zoneId")
        requestIdAdapter.toJson(writer, value.zoneId)
        writer.name("configId")
        requestIdAdapter.toJson(writer, value.configId)
        writer.name("connection")
        connectionTypeAdapter.toJson(writer, value.connectionType)
        writer.name("adNetwork")
        adNetworkAdapter.toJson(writer, value.adNetwork)
        writer.name("subNetwork")
        subNetworkAdapter.toJson(writer, value.subNetwork)
        writer.name("requestResponseLatency")
        latencyAdapter.toJson(writer, value.requestResponseLatency)
        writer.name("privacySettings")
        privacySettingsAdapter.toJson(writer, value.privacySettings)
        writer.name("time")
        latencyAdapter.toJson(writer, value.time)
        writer.name("id")
        requestIdAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    /**
     * The capacity 48 matches the result exactly: the 21-character prefix, the 26-character class
     * name and the closing parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("Report.Impression.Rewarded").append(')')
    }
}
