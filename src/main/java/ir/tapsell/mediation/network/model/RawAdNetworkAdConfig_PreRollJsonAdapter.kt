/*
 * Converts a PreRoll ad-network ad config to and from a JSON object with the keys adNetwork,
 * zoneId, gapTime, timeout and options. fromJson reads the keys in any order into locals and skips
 * unknown keys. It requires the first four keys to be present and non-null, and uses a bitmask to
 * note whether options was read. If options was read, the plain constructor is called; otherwise a
 * reflectively found defaults constructor is called. toJson writes all five keys in a fixed order.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import app.support3.Duration
import ir.tapsell.mediation.adnetwork.AdOptions
import java.lang.reflect.Constructor

internal class RawAdNetworkAdConfig_PreRollJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RawAdNetworkAdConfig.PreRoll>() {

    /**
     * The position of each name is what selectName returns, so this order must match the when
     * branches in fromJson; reordering it would assign values to the wrong properties.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("adNetwork", "zoneId", "gapTime", "timeout", "options")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter<String>(
            String::class.java, emptySet(), "adNetwork")

    /**
     * One Duration adapter serves both gapTime and timeout.
     */
    private val nullableLongNullableAdapter: JsonAdapter<Duration> = moshi.adapter<Duration>(
            Duration::class.java, emptySet(), "gapTime")

    private val nullableAdOptionsAdapter: JsonAdapter<AdOptions> = moshi.adapter<AdOptions>(
            AdOptions::class.java, emptySet(), "options")

    // Cached constructor taking the default-value mask, used when some properties are absent
    @Volatile
    private var constructorRef: Constructor<RawAdNetworkAdConfig.PreRoll>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RawAdNetworkAdConfig.PreRoll)"

    @Suppress("SYNTHETIC_ACCESSOR_ERROR")
    override fun fromJson(reader: JsonReader): RawAdNetworkAdConfig.PreRoll {
        var adNetwork: String? = null
        var zoneId: String? = null
        var gapTime: Duration? = null
        var timeout: Duration? = null
        var options_: AdOptions? = null

        // All bits start set, meaning "use the default". Only bit 4, for options (the fifth
        // constructor parameter), is ever cleared: -1 and 0xffffffef gives 0xffffffef, which
        // differs from -1 only in the bit of value 16.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is consumed together with its value, so extra fields in the
                    // JSON do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that appears twice keeps its last value. An explicit JSON null throws
                // unexpectedNull here, while an absent key is reported later through
                // missingProperty.
                0 -> adNetwork = nullableStringAdapter.fromJson(
                        reader) ?: throw Util.unexpectedNull("adNetwork", "adNetwork", reader)
                1 -> zoneId = nullableStringAdapter.fromJson(
                        reader) ?: throw Util.unexpectedNull("zoneId", "zoneId", reader)
                2 -> gapTime = nullableLongNullableAdapter.fromJson(
                        reader) ?: throw Util.unexpectedNull("gapTime", "gapTime", reader)
                3 -> timeout = nullableLongNullableAdapter.fromJson(
                        reader) ?: throw Util.unexpectedNull("timeout", "timeout", reader)
                4 -> {
                    options_ = nullableAdOptionsAdapter.fromJson(
                            reader) ?: throw Util.unexpectedNull("options_", "options", reader)
                    // The bit is cleared only after a non-null read, so a cleared bit 4 means
                    // options_ is set.
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // This holds only when options was read, so the cast of options_ below never meets null.
        if (mask == 0xffffffef.toInt()) {
            return RawAdNetworkAdConfig.PreRoll(adNetwork
                    ?: throw Util.missingProperty("adNetwork", "adNetwork", reader), zoneId
                    ?: throw Util.missingProperty("zoneId", "zoneId", reader), gapTime
                    ?: throw Util.missingProperty("gapTime", "gapTime", reader), timeout
                    ?: throw Util.missingProperty("timeout", "timeout", reader),
                options_ as AdOptions
            )
        } else {
            // The constructor is looked up on first need and then reused. Concurrent first calls
            // may each look it up and store an equal constructor. The trailing Int is the mask,
            // and the last parameter is the marker type of Kotlin's default-argument constructor.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<RawAdNetworkAdConfig.PreRoll> =
                this.constructorRef
                        ?: RawAdNetworkAdConfig.PreRoll::class.java.getDeclaredConstructor(String::class.java,
                                String::class.java,
                                Duration::class.java,
                                Duration::class.java,
                                AdOptions::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Bit 4 is still set here, so options_ is null and the constructor fills in options
            // itself. The other four values still throw missingProperty when absent.
            return localConstructor.newInstance(
                    adNetwork ?: throw Util.missingProperty("adNetwork", "adNetwork", reader),
                    zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
                    gapTime ?: throw Util.missingProperty("gapTime", "gapTime", reader),
                    timeout ?: throw Util.missingProperty("timeout", "timeout", reader),
                    options_,
                    mask,
                    /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RawAdNetworkAdConfig.PreRoll?) {
        if (value_ == null) {
            // A null top-level value is rejected; the message points to wrapping the adapter with
            // nullSafe() to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adNetwork")
        nullableStringAdapter.toJson(writer, value_.adNetwork)

        writer.name("zoneId")
        nullableStringAdapter.toJson(writer, value_.zoneId)

        writer.name("gapTime")
        nullableLongNullableAdapter.toJson(writer, value_.gapTime)

        writer.name("timeout")
        nullableLongNullableAdapter.toJson(writer, value_.timeout)

        writer.name("options")
        nullableAdOptionsAdapter.toJson(writer, value_.options)

        writer.endObject()
    }
}
