/*
 * Converts Report.Impression.Closed to and from a JSON object with twelve keys, handing each value
 * to an adapter fetched from the Moshi instance when the adapter is built. fromJson reads keys in
 * any order into nullable locals and rejects explicit nulls for non-nullable fields. It also
 * records in an int mask which of privacySettings, time and id were seen. When all three were seen
 * it calls the constructor directly; otherwise it calls a cached, reflected Kotlin
 * default-argument constructor and passes the mask so the absent ones are filled in there. toJson
 * writes all twelve keys in one fixed order.
 */
package ir.tapsell.mediation.report

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import app.support3.Duration
import completion.CompletionState
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.network.model.PrivacySettings
import java.lang.reflect.Constructor

@Suppress("WARNINGS")
public class Report_Impression_ClosedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Report.Impression.Closed>() {
    /**
     * Order matters: selectName returns a key's position in this list, and each when-branch in
     * fromJson is keyed by that number. Reordering or inserting names means renumbering the
     * branches and the mask bits 0x200, 0x400 and 0x800, which belong to indexes 9, 10 and 11.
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
        "completionState",
        "privacySettings",
        "time",
        "id"
        )

    /**
     * One non-null String adapter serves requestId, waterfallId, zoneId, configId and id; the
     * field name passed here does not limit which fields use it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet()
        , "requestId")

    private val connectionAdapter: JsonAdapter<ConnectionType> =
            moshi.adapter(ConnectionType::class.java, emptySet(), "connectionType")

    /**
     * Typed as nullable, so a JSON null for adNetwork is stored rather than rejected;
     * subNetworkAdapter below treats subNetwork the same way.
     */
    private val adNetworkAdapter: JsonAdapter<AdNetwork.Name?> =
            moshi.adapter(AdNetwork.Name::class.java, emptySet(), "adNetwork")

    private val subNetworkAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "subNetwork")

    /**
     * Shared by requestResponseLatency and time, both Duration values.
     */
    private val timeAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
            emptySet(), "requestResponseLatency")

    private val completionStateAdapter: JsonAdapter<CompletionState> =
            moshi.adapter(CompletionState::class.java, emptySet(), "completionState")

    private val privacySettingsAdapter: JsonAdapter<PrivacySettings> =
            moshi.adapter(PrivacySettings::class.java, emptySet(), "privacySettings")

    @Volatile
    private var constructorRef: Constructor<Report.Impression.Closed>? = null

    /**
     * The capacity 46 only pre-sizes the builder; the result is
     * GeneratedJsonAdapter(Report.Impression.Closed).
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("Report.Impression.Closed").append(')') }

    /**
     * Non-null fields throw unexpectedNull when the JSON holds null and missingProperty when the
     * key never appears; a repeated key keeps its last value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): Report.Impression.Closed {
        var requestId: String? = null
        var waterfallId: String? = null
        var zoneId: String? = null
        var configId: String? = null
        var connectionType: ConnectionType? = null
        var adNetwork: AdNetwork.Name? = null
        var subNetwork: String? = null
        var requestResponseLatency: Duration? = null
        var completionState: CompletionState? = null
        var privacySettings: PrivacySettings? = null
        var time: Duration? = null
        var id: String? = null
        // All 32 bits start set; reading privacySettings, time or id clears bit 9, 10 or 11, so a
        // bit still set marks a parameter that was never read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value that belongs to the skipped name is consumed too, so the next pass
                    // of the loop starts at a name.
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
                    // The JSON key is connection but the property is connectionType; both names go
                    // into the error so a failure can be traced from either side.
                    connectionType = connectionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connectionType", "connection", reader)
                }
                5 -> {
                    // No null check: an explicit null and an absent key both leave adNetwork null.
                    adNetwork = adNetworkAdapter.fromJson(reader)
                }
                6 -> {
                    subNetwork = subNetworkAdapter.fromJson(reader)
                }
                7 -> {
                    requestResponseLatency = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestResponseLatency", "requestResponseLatency", reader)
                }
                8 -> {
                    completionState = completionStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("completionState", "completionState", reader)
                }
                9 -> {
                    // Only the last three keys touch the mask; the earlier fields are tracked by
                    // whether their locals are still null.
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
        // 0xfffff1ff is -1 with bits 9, 10 and 11 cleared, so this holds only when
        // privacySettings, time and id were all read. Example: if only time was absent, mask is
        // 0xfffff5ff with bit 10 still set, the test fails and the else branch runs.
        if (mask == 0xfffff1ff.toInt()) {
            // The casts below cannot fail: the mask test proves those three locals were assigned,
            // and their branches already rejected null.
            return Report.Impression.Closed(
                requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
                waterfallId = waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader),
                zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
                configId = configId ?: throw Util.missingProperty("configId", "configId", reader),
                connectionType = connectionType ?: throw Util.missingProperty("connectionType", "connection", reader),
                adNetwork = adNetwork,
                subNetwork = subNetwork,
                requestResponseLatency = requestResponseLatency ?: throw Util.missingProperty("requestResponseLatency", "requestResponseLatency", reader),
                completionState = completionState ?: throw Util.missingProperty("completionState", "completionState", reader),
                privacySettings = privacySettings as PrivacySettings,
                time = time as Duration,
                id = id as String
            )
        } else {
            // Looks up the constructor that takes the twelve properties plus an int mask and a
            // DefaultConstructorMarker; the parameter classes must match the property types in
            // order, or getDeclaredConstructor throws NoSuchMethodException.
            @Suppress("DEPRECATION")
            val constructor = constructorRef ?: Report.Impression.Closed::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, ConnectionType::class.java, AdNetwork.Name::class.java, String::class.java, Duration::class.java, CompletionState::class.java, PrivacySettings::class.java, Duration::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Required values are checked before the reflective call, so a missing key reports
            // missingProperty with its JSON name instead of failing inside newInstance.
            val requestId1: String = requestId ?: throw Util.missingProperty("requestId", "requestId", reader)
            val waterfallId1: String = waterfallId ?: throw Util.missingProperty("waterfallId", "waterfallId", reader)
            val zoneId1: String = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
            val configId1: String = configId ?: throw Util.missingProperty("configId", "configId", reader)
            val connectionType1: ConnectionType = connectionType ?: throw Util.missingProperty("connectionType", "connection", reader)
            // privacySettings, time and id may be null here; their set mask bits tell the
            // constructor to use its own values instead, and the marker argument is always null.
            return constructor.newInstance(
                requestId1,
                waterfallId1,
                zoneId1,
                configId1,
                connectionType1,
                adNetwork,
                subNetwork,
                requestResponseLatency ?: throw Util.missingProperty("requestResponseLatency", "requestResponseLatency", reader),
                completionState ?: throw Util.missingProperty("completionState", "completionState", reader),
                privacySettings,
                time,
                id,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Writes every key, including a null adNetwork or subNetwork, in the same order as options,
     * using connection as the key for connectionType so fromJson can read the output back.
     */
    override fun toJson(writer: JsonWriter, value: Report.Impression.Closed?) {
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
        writer.name("completionState")
        completionStateAdapter.toJson(writer, value.completionState)
        writer.name("privacySettings")
        privacySettingsAdapter.toJson(writer, value.privacySettings)
        writer.name("time")
        timeAdapter.toJson(writer, value.time)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
