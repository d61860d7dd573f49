/*
 * Reads and writes RawAdNetworkConfig as a JSON object with the keys name, appKey, appId and
 * timeout, mapping appKey to the key property and appId to id. name and appKey must be present and
 * non-null. appId may be absent or null, and timeout may be absent but not null. A bitmask records
 * which of the two defaulted properties were read, which decides between the plain constructor and
 * a cached reflective defaults constructor.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import app.support3.Duration
import java.lang.reflect.Constructor

class RawAdNetworkConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RawAdNetworkConfig>() {

    /**
     * The order here must match the indexes handled by the when in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("name", "appKey", "appId", "timeout")

    private val nameAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(),
            "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
            String::class.java, emptySet(), "id")

    private val nullableLongNullableAdapter: JsonAdapter<Duration> = moshi.adapter<Duration>(
            Duration::class.java, emptySet(), "timeout")

    // Cached constructor taking the default-value mask, used when some properties are absent
    @Volatile
    private var constructorRef: Constructor<RawAdNetworkConfig>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RawAdNetworkConfig)"

    @Suppress("SYNTHETIC_ACCESSOR_ERROR")
    override fun fromJson(reader: JsonReader): RawAdNetworkConfig {
        var name: String? = null
        var key: String? = null
        var id: String? = null
        var timeout: Duration? = null

        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> name = nameAdapter.fromJson(
                        reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // One non-null String adapter serves both name and key. Errors report the property
                // name key together with the JSON name appKey.
                1 -> key = nameAdapter.fromJson(
                        reader) ?: throw Util.unexpectedNull("key", "appKey", reader)
                2 -> {
                    // An explicit null is accepted and still clears bit 2, so it yields the same
                    // null as omitting appId.
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    timeout = nullableLongNullableAdapter.fromJson(
                            reader) ?: throw Util.unexpectedNull("timeout", "timeout", reader)
                    // Bit 3 belongs to timeout, the fourth parameter, and is cleared only after a
                    // non-null read.
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 is -1 with bits 2 and 3 cleared, meaning both appId and timeout were read.
        // For example, JSON with timeout but no appId leaves 0xfffffff7 and takes the reflective
        // path below.
        if (mask == 0xfffffff3.toInt()) {
            return RawAdNetworkConfig(name ?: throw Util.missingProperty("name", "name", reader),
                    key ?: throw Util.missingProperty("key", "appKey", reader),
                    id,
                    timeout as Duration
            )
        } else {
            // The lookup targets the constructor with a trailing Int mask and marker; it runs on
            // first need and the result is cached in constructorRef.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<RawAdNetworkConfig> =
                this.constructorRef
                        ?: RawAdNetworkConfig::class.java.getDeclaredConstructor(String::class.java,
                                String::class.java,
                                String::class.java,
                                Duration::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Bits still set make the constructor use defaults: a missing timeout becomes
            // Durations.of(1), and a missing appId becomes null.
            return localConstructor.newInstance(
                    name ?: throw Util.missingProperty("name", "name", reader),
                    key ?: throw Util.missingProperty("key", "appKey", reader),
                    id,
                    timeout,
                    mask,
                    /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RawAdNetworkConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)

        writer.name("appKey")
        nameAdapter.toJson(writer, value_.key)

        writer.name("appId")
        nullableStringAdapter.toJson(writer, value_.id)

        writer.name("timeout")
        nullableLongNullableAdapter.toJson(writer, value_.timeout)

        writer.endObject()
    }
}
