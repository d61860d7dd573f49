/*
 * Reads and writes the JSON form of Report.Fill with Moshi, handing each field's value to an
 * adapter resolved once from the Moshi instance when the adapter is built. fromJson gathers fields
 * in any order into nullable locals and rejects an explicit JSON null for any non-null property.
 * It also records in a bit mask which of the three defaulted properties (privacySettings, time,
 * id) were read. When all three appear it calls the Kotlin constructor directly; otherwise it uses
 * the synthetic defaults constructor, which it finds by reflection and caches in constructorRef.
 * toJson writes all thirteen names in a fixed order, mapping connectionType to "connection" and
 * fillResponse to "response".
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonReader
import app.support3.Duration
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.FillStatus
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.network.model.PrivacySettings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * JSON adapter for [Report.Fill].
 */
class Report_FillJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Report.Fill>() {

    /** Names to select; the position of each name is the index returned by selectName. */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "requestId",
        "zoneId",
        "configId",
        "connection",
        "adNetwork",
        "subNetwork",
        "requestResponseLatency",
        "waterfallId",
        "response",
        "result",
        "privacySettings",
        "time",
        "id"
    )
    /**
     * Non-null String adapter shared by requestId, zoneId, configId, waterfallId and id. A JSON
     * null read through it comes back as null, and the calling branch then throws unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "requestId")
    private val connectionTypeAdapter: JsonAdapter<ConnectionType> = moshi.adapter(ConnectionType::class.java, emptySet(), "connectionType")
    private val adNetworkAdapter: JsonAdapter<AdNetwork.Name> = moshi.adapter(AdNetwork.Name::class.java, emptySet(), "adNetwork")
    /**
     * Separate nullable String adapter, so a JSON null for subNetwork is kept as null instead of
     * being rejected.
     */
    private val subNetworkAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "subNetwork")
    /**
     * Shared by requestResponseLatency and time, which are both Duration values.
     */
    private val latencyAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java, emptySet(), "requestResponseLatency")
    /**
     * Built from the parameterized type List<AdNetworkFillResponse>, so each array element goes
     * through the element adapter; it serves the JSON name "response".
     */
    private val fillResponseAdapter: JsonAdapter<List<AdNetworkFillResponse>> = moshi.adapter(Types.newParameterizedType(List::class.java, AdNetworkFillResponse::class.java), emptySet(), "fillResponse")
    private val resultAdapter: JsonAdapter<FillStatus> = moshi.adapter(FillStatus::class.java, emptySet(), "result")
    private val privacySettingsAdapter: JsonAdapter<PrivacySettings> = moshi.adapter(PrivacySettings::class.java, emptySet(), "privacySettings")
    /**
     * Lazily filled with the synthetic constructor used when a defaulted property is absent. It is
     * volatile so one thread's store is seen by others, and a race can at most repeat the lookup,
     * since every thread stores an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Report.Fill>? = null

    /**
     * Returns a Report.Fill or throws. unexpectedNull is thrown at once when a non-null property
     * holds JSON null; missingProperty is thrown after the object ends when a required property
     * never appeared. If a name repeats, the later value replaces the earlier one.
     */
    override fun fromJson(reader: JsonReader): Report.Fill? {
        var requestId: String? = null
        var zoneId: String? = null
        var configId: String? = null
        var connectionType: ConnectionType? = null
        var adNetwork: AdNetwork.Name? = null
        var subNetwork: String? = null
        var requestResponseLatency: Duration? = null
        var waterfallId: String? = null
        var fillResponse: List<AdNetworkFillResponse>? = null
        var result: FillStatus? = null
        var privacySettings: PrivacySettings? = null
        var time: Duration? = null
        var id: String? = null
        // Bit i stands for constructor parameter i, and a set bit asks the synthetic constructor
        // to use that parameter's default. Starting at -1 sets every bit; only bits 10, 11 and 12
        // (privacySettings, time, id) are ever cleared, when those names are read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the position of the matching name in options, so the case numbers
            // below must stay in step with the order of that list.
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
                    zoneId = stringAdapter.fromJson(reader)
                    if (zoneId == null) {
                        throw unexpectedNull("zoneId", "zoneId", reader)
                    }
                }

                2 -> {
                    configId = stringAdapter.fromJson(reader)
                    if (configId == null) {
                        throw unexpectedNull("configId", "configId", reader)
                    }
                }

                3 -> {
                    connectionType = connectionTypeAdapter.fromJson(reader)
                    if (connectionType == null) {
                        throw unexpectedNull("connectionType", "connection", reader)
                    }
                }

                // No null check because adNetwork is nullable: a JSON null or an absent name both
                // leave it null.
                4 -> adNetwork = adNetworkAdapter.fromJson(reader) // nullable field

                5 -> subNetwork = subNetworkAdapter.fromJson(reader) // nullable field

                6 -> {
                    requestResponseLatency = latencyAdapter.fromJson(reader)
                    if (requestResponseLatency == null) {
                        throw unexpectedNull("requestResponseLatency", "requestResponseLatency", reader)
                    }
                }

                7 -> {
                    waterfallId = stringAdapter.fromJson(reader)
                    if (waterfallId == null) {
                        throw unexpectedNull("waterfallId", "waterfallId", reader)
                    }
                }

                8 -> {
                    fillResponse = fillResponseAdapter.fromJson(reader)
                    if (fillResponse == null) {
                        // The error names the Kotlin property first and the JSON name "response"
                        // second, because the two differ here.
                        throw unexpectedNull("fillResponse", "response", reader)
                    }
                }

                9 -> {
                    result = resultAdapter.fromJson(reader)
                    if (result == null) {
                        throw unexpectedNull("result", "result", reader)
                    }
                }

                10 -> {
                    privacySettings = privacySettingsAdapter.fromJson(reader)
                    if (privacySettings == null) {
                        throw unexpectedNull("privacySettings", "privacySettings", reader)
                    }
                    // 0x400 is 1 shl 10, the position of privacySettings among the constructor
                    // parameters; clearing it makes the constructor use the value read instead of
                    // its default.
                    mask0 = mask0 and 0x00000400.inv() // has default → mark present
                }

                11 -> {
                    time = latencyAdapter.fromJson(reader)
                    if (time == null) {
                        throw unexpectedNull("time", "time", reader)
                    }
                    // 0x800 is 1 shl 11, the position of time among the constructor parameters.
                    mask0 = mask0 and 0x00000800.inv() // has default → mark present
                }

                12 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw unexpectedNull("id", "id", reader)
                    }
                    // 0x1000 is 1 shl 12, the position of id, the last constructor parameter.
                    mask0 = mask0 and 0x00001000.inv() // has default → mark present
                }
            }
        }
        reader.endObject()
        // 0xffffe3ff is -1 with bits 10, 11 and 12 cleared (0x400 + 0x800 + 0x1000 = 0x1c00), so
        // the direct path runs only when privacySettings, time and id were all read. For example,
        // JSON without "time" leaves bit 11 set, mask0 ends as 0xffffebff, and the reflective path
        // runs instead.
        if (mask0 == 0xffffe3ff.toInt()) {
            // All parameters with defaults are present, so the constructor is called directly.
            if (requestId == null) {
                throw missingProperty("requestId", "requestId", reader)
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
            if (waterfallId == null) {
                throw missingProperty("waterfallId", "waterfallId", reader)
            }
            if (fillResponse == null) {
                throw missingProperty("fillResponse", "response", reader)
            }
            if (result == null) {
                throw missingProperty("result", "result", reader)
            }
            // The three casts cannot fail, because reaching this branch means each defaulted
            // property was read and passed its null check.
            return Report.Fill(
                requestId = requestId,
                zoneId = zoneId,
                configId = configId,
                connectionType = connectionType,
                adNetwork = adNetwork,
                subNetwork = subNetwork,
                requestResponseLatency = requestResponseLatency,
                waterfallId = waterfallId,
                fillResponse = fillResponse,
                result = result,
                privacySettings = privacySettings as PrivacySettings,
                time = time as Duration,
                id = id as String,
            )
        } else {
            // Reflective variant of the canonical constructor call, which has
            // at least one parameter with a default value.
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            // Looked up once, with the thirteen property types followed by an Int mask and the
            // marker type; this is the parameter list of the defaults constructor Kotlin generates
            // for a class whose constructor has default values.
            if (localConstructor == null) {
                localConstructor = Report.Fill::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    ConnectionType::class.java,
                    AdNetwork.Name::class.java,
                    String::class.java,
                    Duration::class.java,
                    String::class.java,
                    List::class.java,
                    FillStatus::class.java,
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
            if (waterfallId == null) {
                throw missingProperty("waterfallId", "waterfallId", reader)
            }
            if (fillResponse == null) {
                throw missingProperty("fillResponse", "response", reader)
            }
            if (result == null) {
                throw missingProperty("result", "result", reader)
            }

            // Missing defaulted properties are passed as null with their mask bits still set, so
            // the constructor substitutes its defaults for them. The final null fills the marker
            // parameter.
            val localInstance = localConstructor.newInstance(
                requestId,
                zoneId,
                configId,
                connectionType,
                adNetwork,
                subNetwork,
                requestResponseLatency,
                waterfallId,
                fillResponse,
                result,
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
     * Writes every property in the same order as options. For a null adNetwork or subNetwork,
     * whether the name is emitted depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Report.Fill?) {
        if (value_ == null) {
            // A null Report.Fill is refused here; wrapping this adapter with nullSafe() writes
            // JSON null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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
        subNetworkAdapter.toJson(writer, value_.subNetwork)
        writer.name("requestResponseLatency")
        latencyAdapter.toJson(writer, value_.requestResponseLatency)
        writer.name("waterfallId")
        stringAdapter.toJson(writer, value_.waterfallId)
        writer.name("response")
        fillResponseAdapter.toJson(writer, value_.fillResponse)
        writer.name("result")
        resultAdapter.toJson(writer, value_.result)
        writer.name("privacySettings")
        privacySettingsAdapter.toJson(writer, value_.privacySettings)
        writer.name("time")
        latencyAdapter.toJson(writer, value_.time)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    /**
     * The capacity 33 is exactly the length of the appended text.
     */
    override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(Report.Fill)") }
}
