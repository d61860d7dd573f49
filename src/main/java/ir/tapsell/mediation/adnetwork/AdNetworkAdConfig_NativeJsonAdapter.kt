/*
 * Converts AdNetworkAdConfig.Native to and from a JSON object with six keys, of which only
 * nativeVideoOnly may be omitted. fromJson gathers values into local slots plus a bit mask. When
 * nativeVideoOnly was read, it calls the constructor directly. When it was not, it reflectively
 * calls the defaults constructor so that the class's own default applies. That constructor is
 * looked up once and cached in constructorRef, which is the only field that changes after
 * construction. toJson writes all six keys.
 */
package ir.tapsell.mediation.adnetwork

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.support3.Duration
import java.lang.reflect.Constructor

internal class AdNetworkAdConfig_NativeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdNetworkAdConfig.Native>() {
    @Volatile
    private var constructorRef: Constructor<AdNetworkAdConfig.Native>? = null

    /**
     * Positions here are the indexes selectName returns, so 4 is nativeVideoOnly and 5 is options;
     * the when branches depend on this order.
     */
    private val fieldNames: JsonReader.Options = JsonReader.Options.of(
        "adNetwork",
        "zoneId",
        "gapTime",
        "timeout",
        "nativeVideoOnly",
        "options",
    )
    private val adNetworkAdapter: JsonAdapter<AdNetwork.Name> = moshi.adapter(AdNetwork.Name::class.java, emptySet(), "adNetwork")
    private val zoneIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "zoneId")
    private val gapTimeAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java, emptySet(), "gapTime")
    private val nativeVideoOnlyAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "nativeVideoOnly")
    private val optionsAdapter: JsonAdapter<AdOptions.Native> = moshi.adapter(AdOptions.Native::class.java, emptySet(), "options")

    override fun fromJson(reader: JsonReader): AdNetworkAdConfig.Native {
        var adNetwork: AdNetwork.Name? = null
        var zoneId: String? = null
        var gapTime: Duration? = null
        var timeout: Duration? = null
        // The false start value is used only when the key is present. When the key is absent, the
        // mask tells the defaults constructor to ignore whatever is passed.
        var nativeVideoOnly: Boolean? = false
        var options: AdOptions.Native? = null
        // Each set bit marks a parameter that should take its default. -1 sets all 32 bits, and
        // only bit 4, which matches nativeVideoOnly as the fifth constructor parameter, is ever
        // cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and an explicit JSON null throws
            // immediately.
            when (reader.selectName(fieldNames)) {
                0 -> adNetwork = adNetworkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adNetwork", "adNetwork", reader)
                1 -> zoneId = zoneIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId", "zoneId", reader)
                2 -> gapTime = gapTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gapTime", "gapTime", reader)
                3 -> timeout = gapTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeout", "timeout", reader)
                4 -> {
                    nativeVideoOnly = nativeVideoOnlyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nativeVideoOnly", "nativeVideoOnly", reader)
                    // 0xffffffef is -1 with bit 4 cleared, that is -17, which marks
                    // nativeVideoOnly as supplied.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> options = optionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_", "options", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader positioned on the
                    // next key, even when the unknown value is a nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: with nativeVideoOnly present, mask0 is -17 and this branch builds the object
        // directly. Without it, mask0 stays -1 and the reflective branch runs.
        if (mask0 == 0xffffffef.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AdNetworkAdConfig.Native(
                adNetwork = adNetwork ?: throw Util.missingProperty("adNetwork", "adNetwork", reader),
                zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
                gapTime = gapTime ?: throw Util.missingProperty("gapTime", "gapTime", reader),
                timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader),
                nativeVideoOnly = nativeVideoOnly as Boolean,
                options = options ?: throw Util.missingProperty("options_", "options", reader),
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AdNetworkAdConfig.Native> = this.constructorRef ?:
                AdNetworkAdConfig.Native::class.java.getDeclaredConstructor(AdNetwork.Name::class.java, String::class.java, Duration::class.java, Duration::class.java, Boolean::class.javaPrimitiveType, AdOptions.Native::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Storing the looked-up constructor means reflection runs only on the first
                    // read that lacks nativeVideoOnly.
                    this.constructorRef = it
                }
            // Arguments follow the lookup's parameter list: six values, then the mask, then null
            // for the marker parameter. Required keys are still checked here, so an absent zoneId
            // throws on this path too.
            return localConstructor.newInstance(
                adNetwork ?: throw Util.missingProperty("adNetwork", "adNetwork", reader),
                zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
                gapTime ?: throw Util.missingProperty("gapTime", "gapTime", reader),
                timeout ?: throw Util.missingProperty("timeout", "timeout", reader),
                nativeVideoOnly,
                options ?: throw Util.missingProperty("options_", "options", reader),
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: AdNetworkAdConfig.Native?,
    ) {
        // Null input is rejected; wrapping with nullSafe() writes JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adNetwork")
        adNetworkAdapter.toJson(writer, value.adNetwork)
        writer.name("zoneId")
        zoneIdAdapter.toJson(writer, value.zoneId)
        writer.name("gapTime")
        gapTimeAdapter.toJson(writer, value.gapTime)
        writer.name("timeout")
        gapTimeAdapter.toJson(writer, value.timeout)
        writer.name("nativeVideoOnly")
        // nativeVideoOnly is always written, so any output of this method, when read back, takes
        // the direct-constructor branch.
        nativeVideoOnlyAdapter.toJson(writer, value.nativeVideoOnly)
        writer.name("options")
        optionsAdapter.toJson(writer, value.options)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 46 matches the length of the text.
        return buildString(46) { append("GeneratedJsonAdapter(AdNetworkAdConfig.Native)") }
    }
}
