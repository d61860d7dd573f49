/*
 * Reads and writes a Report.Impression.Initial as a JSON object with eleven named keys. The
 * constructor asks the Moshi instance for one child adapter per value type, and fromJson and
 * toJson both send every field through those shared adapters. fromJson accepts the keys in any
 * order. It records in an int bit mask which of the last three constructor parameters were
 * supplied, then either calls the constructor directly or, when some are absent, uses a reflective
 * constructor that lets the class fill in their defaults. toJson writes every field back under the
 * same keys in a fixed order.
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
internal class Report_Impression_InitialJsonAdapter(moshi: Moshi) : JsonAdapter<Report.Impression.Initial>() {

    /**
     * The position of each key here is the index selectName returns, so entries 0 to 10 must stay
     * in step with the when branches in fromJson. The connection type travels under the key
     * "connection", not under its property name.
     */
    private val options = JsonReader.Options.of(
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
     * This adapter is shared by all five String fields: requestId, waterfallId, zoneId, configId
     * and id. The string argument only names the field in Moshi's lookup errors.
     */
    private val requestIdAdapter = moshi.adapter<String>(String::class.java, emptySet(), "requestId")

    /**
     * Serves the connectionType property, whose JSON key is "connection".
     */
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
     * Reused for both Duration fields, requestResponseLatency and time.
     */
    private val latencyAdapter = moshi.adapter<Duration>(Duration::class.java, emptySet(), "requestResponseLatency")

    private val privacySettingsAdapter =
        moshi.adapter<PrivacySettings>(PrivacySettings::class.java, emptySet(), "privacySettings")

    @Volatile
    private var constructorRef: Constructor<Report.Impression.Initial>? = null

    override fun fromJson(reader: JsonReader): Report.Impression.Initial {
        // There is one bit per constructor parameter, and a set bit tells the constructor to use
        // that parameter's default. Starting at -1, with every bit set, means nothing has been
        // supplied yet.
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
        // If a key appears twice, the later value overwrites the earlier one, and clearing a mask
        // bit a second time changes nothing.
        while (reader.hasNext()) {
            val selectName = reader.selectName(options)
            when (selectName) {
                -1 -> {
                    // An unknown key gives -1. Both the name and its whole value, including any
                    // nested object, are consumed so that the reader sits at the next key.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                // An explicit JSON null for a required field fails here through unexpectedNull. An
                // absent key is only caught after the loop, through missingProperty.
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

                // The first argument is the Kotlin property name and the second is the JSON key,
                // so the error names both connectionType and connection.
                4 -> connectionType = connectionTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "connectionType",
                        "connection",
                        reader,
                    )

                // There is no null check here: adNetwork and subNetwork may be absent or null and
                // are passed on as null.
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
                    // Clears bit 8 (0x100), which marks privacySettings as supplied.
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }

                9 -> {
                    time = latencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                    // Clears bit 9 (0x200), which marks time as supplied.
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }

                10 -> {
                    id = requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // Clears bit 10 (0x400), which marks id as supplied.
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
            }
        }
        reader.endObject()

        // 0xFFFFF8FF is -1 with bits 8, 9 and 10 cleared. The test therefore passes only when
        // privacySettings, time and id were each read with a non-null value, which is why the
        // casts below succeed.
        if (mask0 == 0xFFFFF8FF.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Report.Impression.Initial(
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
            // Otherwise the constructor that takes the eleven values plus an int mask and a marker
            // is looked up once and cached. For example, if only id is missing, mask0 is -1 &
            // 0xFFFFFEFF & 0xFFFFFDFF = 0xFFFFFCFF, which leaves bit 10 set so the class supplies
            // id's default.
            @Suppress("UNCHECKED_CAST") val localConstructor =
                this.constructorRef ?: Report.Impression.Initial::class.java.getDeclaredConstructor(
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
            // Defaulted fields that were absent are passed as null, and their set bits tell the
            // constructor to ignore those slots. Required fields still throw missingProperty at
            // this point.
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
     * A null value throws instead of producing JSON null, so callers holding a possibly null
     * report must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: Report.Impression.Initial?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all eleven keys using the names fromJson accepts, with connectionType going out
        // under "connection".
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
     * 47 is the exact length of the result: 21 characters of prefix, 25 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("Report.Impression.Initial").append(')')
    }
}
