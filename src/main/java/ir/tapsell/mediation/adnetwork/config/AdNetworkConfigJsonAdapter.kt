/*
 * Converts AdNetworkConfig to and from JSON, mapping the property key to the JSON name appKey and
 * id to appId, with one Moshi adapter per field. fromJson reads keys in any order and skips
 * unknown ones. It clears a mask bit for each optional appId or timeout it sees. After the object
 * ends, the mask selects either the plain constructor or a cached, reflected defaults constructor
 * that fills in omitted values. Errors name both the property and its JSON key.
 */
package ir.tapsell.mediation.adnetwork.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import app.support3.Duration
import ir.tapsell.mediation.adnetwork.AdNetwork
import java.lang.reflect.Constructor

class AdNetworkConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdNetworkConfig>() {
    /**
     * This order must match the indexes 0 to 3 that fromJson switches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "appKey", "appId", "timeout")

    private val nameAdapter: JsonAdapter<AdNetwork.Name> =
        moshi.adapter(
            AdNetwork.Name::class.java,
            emptySet(), "name"
        )

    private val keyAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "key"
    )

    /**
     * Unlike the other field adapters, this one is typed nullable, so appId: null is accepted
     * rather than rejected.
     */
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "id"
    )

    private val timeoutAdapter: JsonAdapter<Duration> = moshi.adapter(
        Duration::class.java,
        emptySet(), "timeout"
    )

    @Volatile
    private var constructorRef: Constructor<AdNetworkConfig>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(AdNetworkConfig)"
    public override fun fromJson(reader: JsonReader): AdNetworkConfig {
        var name: AdNetwork.Name? = null
        var key: String? = null
        var id: String? = null
        var timeout: Duration? = null
        // Bit 4 stands for id, the third parameter, and bit 8 for timeout, the fourth; a set bit
        // makes the defaults constructor use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name", "name",
                    reader
                )

                1 -> key = keyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "key", "appKey",
                    reader
                )

                2 -> {
                    // An explicit null still counts as present: id becomes null and its bit is
                    // cleared.
                    id = idAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    timeout =
                        timeoutAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "timeout", "timeout", reader
                        )
                    mask0 = mask0 and 8.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 4 and 8 cleared is -13, meaning both appId and timeout were given, so no
        // default is needed.
        if (mask0 == -13) {
            return AdNetworkConfig(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                key = key ?: throw Util.missingProperty("key", "appKey", reader),
                id = id,
                timeout = timeout as Duration
            )
        } else {
            // Example: JSON with only name and appKey leaves the mask at -1, so id becomes null
            // and timeout becomes Durations.of(1L); with timeout also given, the mask is -9 and
            // only id is defaulted.
            val localConstructor: Constructor<AdNetworkConfig> = this.constructorRef
                ?: AdNetworkConfig::class.java.getDeclaredConstructor(
                    AdNetwork.Name::class.java,
                    String::class.java,
                    String::class.java,
                    Duration::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                name ?: throw Util.missingProperty("name", "name", reader),
                key ?: throw Util.missingProperty("key", "appKey", reader),
                id,
                timeout,
                mask0,
                null
            )
        }
    }

    /**
     * appId is handed to idAdapter even when it is null, and all four keys are written in a fixed
     * order.
     */
    public override fun toJson(writer: JsonWriter, value: AdNetworkConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("appKey")
        keyAdapter.toJson(writer, value.key)
        writer.name("appId")
        idAdapter.toJson(writer, value.id)
        writer.name("timeout")
        timeoutAdapter.toJson(writer, value.timeout)
        writer.endObject()
    }
}
