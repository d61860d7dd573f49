/*
 * Reads and writes the JSON form of Report.Impression.Clicked with Moshi, using the same scheme as
 * the fill report adapter but with eleven properties and a different name order. fromJson collects
 * values into nullable locals, rejects explicit nulls for non-null properties, and tracks in mask0
 * whether privacySettings, time and id were read. When all three are present it calls the
 * constructor directly; otherwise it calls the synthetic defaults constructor, which is found by
 * reflection once and cached. toJson writes the properties in the order of options, renaming
 * connectionType to "connection".
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonReader
import app.support3.Duration
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.network.model.PrivacySettings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * JSON adapter for [Report.Impression.Clicked].
 */
class Report_Impression_ClickedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Report.Impression.Clicked>() {

    /** Names to select; the position of each name is the index returned by selectName. */
    private val options: JsonReader.Options = JsonReader.Options.of(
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
        "id"
    )
    /**
     * Non-null String adapter shared by requestId, waterfallId, zoneId, configId and id; a JSON
     * null read through it yields null, which each branch turns into an exception.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "requestId")
    private val connectionTypeAdapter: JsonAdapter<ConnectionType> = moshi.adapter(ConnectionType::class.java, emptySet(), "connectionType")
    private val adNetworkAdapter: JsonAdapter<AdNetwork.Name> = moshi.adapter(AdNetwork.Name::class.java, emptySet(), "adNetwork")
    /**
     * Nullable String adapter, so a JSON null for subNetwork is kept.
     */
    private val subNetworkAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "subNetwork")
    /**
     * Reused for time, which is also a Duration.
     */
    private val latencyAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java, emptySet(), "requestResponseLatency")
    private val privacySettingsAdapter: JsonAdapter<PrivacySettings> = moshi.adapter(PrivacySettings::class.java, emptySet(), "privacySettings")
    /**
     * Cache for the reflective constructor; a race between threads can only repeat the lookup,
     * since each stores an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Report.Impression.Clicked>? = null

    /**
     * Required properties throw unexpectedNull when given JSON null and missingProperty when
     * absent at the end; adNetwork and subNetwork may be null or absent. A repeated name keeps its
     * last value.
     */
    override fun fromJson(reader: JsonReader): Report.Impression.Clicked? {
        reader.beginObject()
        // Bits 8, 9 and 10 match the constructor positions of privacySettings, time and id; a set
        // bit means that parameter takes its default. Starting from -1, every bit is set until a
        // value is read.
        var mask0 = -1
        var requestId: String? = null
        var waterfallId: String? = null
        var zoneId: String? = null
        var configId: String? = null
        var connectionType: ConnectionType? = null
        var adNetwork: AdNetwork.Name? = null
        var requestResponseLatency: Duration? = null
        var privacySettings: PrivacySettings? = null
        var time: Duration? = null
        var subNetwork: String? = null
        var id: String? = null
        while (reader.hasNext()) {
            // Case numbers are positions in options, which lists waterfallId second, unlike the
            // constructor and the fill adapter.
            when (reader.selectName(options)) {
                // Unknown name: skip the name and its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    requestId = stringAdapter.fromJson(reader)
                    if (requestId == null) {
                        throw unexpectedNull("requestId", "requestId", reader)
                    }
                }

                1 -> {
                    waterfallId = stringAdapter.fromJson(reader)
                    if (waterfallId == null) {
                        throw unexpectedNull("waterfallId", "waterfallId", reader)
                    }
                }

                2 -> {
                    zoneId = stringAdapter.fromJson(reader)
                    if (zoneId == null) {
                        throw unexpectedNull("zoneId", "zoneId", reader)
                    }
                }

                3 -> {
                    configId = stringAdapter.fromJson(reader)
                    if (configId == null) {
                        throw unexpectedNull("configId", "configId", reader)
                    }
                }

                4 -> {
                    connectionType = connectionTypeAdapter.fromJson(reader)
                    if (connectionType == null) {
                        throw unexpectedNull("connectionType", "connection", reader)
                    }
                }

                // adNetwork is nullable, so no null check is made.
                5 -> adNetwork = adNetworkAdapter.fromJson(reader) // nullable field

                6 -> subNetwork = subNetworkAdapter.fromJson(reader) // nullable field

                7 -> {
                    requestResponseLatency = latencyAdapter.fromJson(reader)
                    if (requestResponseLatency == null) {
                        throw unexpectedNull("requestResponseLatency", "requestResponseLatency", reader)
                    }
                }

                8 -> {
                    privacySettings = privacySettingsAdapter.fromJson(reader)
                    if (privacySettings == null) {
                        throw unexpectedNull("privacySettings", "privacySettings", reader)
                    }
                    // 0x100 is 1 shl 8 for privacySettings; 0x200 and 0x400 below are bits 9 and
                    // 10 for time and id.
                    mask0 = mask0 and 0x00000100.inv() // has default → mark present
                }

                9 -> {
                    time = latencyAdapter.fromJson(reader)
                    if (time == null) {
                        throw unexpectedNull("time", "time", reader)
                    }
                    mask0 = mask0 and 0x00000200.inv() // has default → mark present
                }

                10 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw unexpectedNull("id", "id", reader)
                    }
                    mask0 = mask0 and 0x00000400.inv() // has default → mark present
                }
            }
        }
        reader.endObject()
        // 0xfffff8ff is -1 with bits 8 to 10 cleared (0x100 + 0x200 + 0x400 = 0x700). For example,
        // JSON without "id" leaves bit 10 set, mask0 ends as 0xfffffcff, and the reflective branch
        // runs.
        if (mask0 == 0xfffff8ff.toInt()) {
            // All parameters with defaults are present, so the constructor is called directly.
            if (requestId == null) {
                throw missingProperty("requestId", "requestId", reader)
            }
            if (waterfallId == null) {
                throw missingProperty("waterfallId", "waterfallId", reader)
            }
            if (zoneId == null) {
                throw missingProperty("zoneId", "zoneId", reader)
            }
            if (configId == null) {
                throw missingProperty("configId", "configId", reader)
            }
            if (connectionType == null) {
                throw missingProperty("connectionType", "connection", reader)
            }
            if (requestResponseLatency == null) {
                throw missingProperty("requestResponseLatency", "requestResponseLatency", reader)
            }
            // The casts hold because reaching this branch means all three defaulted properties
            // were read non-null.
            return Report.Impression.Clicked(
                requestId = requestId,
                waterfallId = waterfallId,
                zoneId = zoneId,
                configId = configId,
                connectionType = connectionType,
                adNetwork = adNetwork,
                subNetwork = subNetwork,
                requestResponseLatency = requestResponseLatency,
                privacySettings = privacySettings as PrivacySettings,
                time = time as Duration,
                id = id as String,
            )
        } else {
            // Reflective variant of the canonical constructor call, which has
            // at least one parameter with a default value.
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameter types follow constructor order (requestId, waterfallId, zoneId,
                // configId, connectionType, adNetwork, subNetwork, requestResponseLatency,
                // privacySettings, time, id), then the Int mask and the marker type.
                localConstructor = Report.Impression.Clicked::class.java.getDeclaredConstructor(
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
                    DEFAULT_CONSTRUCTOR_MARKER,
                )
                this.constructorRef = localConstructor
            }
            // Check for null values (even in case of defaults) to enforce non-null Kotlin type safety.
            if (requestId == null) {
                throw missingProperty("requestId", "requestId", reader)
            }
            if (waterfallId == null) {
                throw missingProperty("waterfallId", "waterfallId", reader)
            }
            if (zoneId == null) {
                throw missingProperty("zoneId", "zoneId", reader)
            }
            if (configId == null) {
                throw missingProperty("configId", "configId", reader)
            }
            if (connectionType == null) {
                throw missingProperty("connectionType", "connection", reader)
            }
            if (requestResponseLatency == null) {
                throw missingProperty("requestResponseLatency", "requestResponseLatency", reader)
            }

            // Absent defaulted properties go in as null with their mask bits set, so the
            // constructor fills in its defaults; the trailing null is the marker argument.
            val localInstance = localConstructor.newInstance(
                requestId,
                waterfallId,
                zoneId,
                configId,
                connectionType,
                adNetwork,
                subNetwork,
                requestResponseLatency,
                privacySettings,
                time,
                id,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
            return localInstance
        }
    }

    /**
     * Writes all eleven names in a fixed order; for null adNetwork or subNetwork, the writer's
     * serializeNulls setting decides whether the name appears.
     */
    override fun toJson(writer: JsonWriter, value_: Report.Impression.Clicked?) {
        if (value_ == null) {
            // A null value is refused; nullSafe() wraps this adapter to write JSON null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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
        adNetworkAdapter.toJson(writer, value_.adNetwork)
        writer.name("subNetwork")
        subNetworkAdapter.toJson(writer, value_.subNetwork)
        writer.name("requestResponseLatency")
        latencyAdapter.toJson(writer, value_.requestResponseLatency)
        writer.name("privacySettings")
        privacySettingsAdapter.toJson(writer, value_.privacySettings)
        writer.name("time")
        latencyAdapter.toJson(writer, value_.time)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    /**
     * 47 is exactly the length of the appended text.
     */
    override fun toString(): String = buildString(47) { append("GeneratedJsonAdapter(Report.Impression.Clicked)") }
}
