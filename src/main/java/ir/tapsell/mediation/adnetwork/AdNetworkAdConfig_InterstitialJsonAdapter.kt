/*
 * Converts AdNetworkAdConfig.Interstitial to and from a JSON object with the keys adNetwork,
 * zoneId, gapTime, timeout and options. The constructor gets one delegate adapter per value type
 * from the given Moshi. fromJson and toJson send each key through its delegate, and gapTime and
 * timeout share the Duration delegate. Reading collects values into local nullable slots and
 * builds the object only after the closing brace, so every key is required.
 */
package ir.tapsell.mediation.adnetwork

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.support3.Duration

internal class AdNetworkAdConfig_InterstitialJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdNetworkAdConfig.Interstitial>() {
    /**
     * selectName returns a position in this list, so 0 is adNetwork and 4 is options; reordering
     * it means renumbering the when branches below.
     */
    private val fieldNames: JsonReader.Options = JsonReader.Options.of(
        "adNetwork",
        "zoneId",
        "gapTime",
        "timeout",
        "options",
    )
    private val adNetworkAdapter: JsonAdapter<AdNetwork.Name> = moshi.adapter(AdNetwork.Name::class.java, emptySet(), "adNetwork")
    private val zoneIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "zoneId")
    private val gapTimeAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java, emptySet(), "gapTime")
    private val optionsAdapter: JsonAdapter<AdOptions> = moshi.adapter(AdOptions::class.java, emptySet(), "options")

    override fun fromJson(reader: JsonReader): AdNetworkAdConfig.Interstitial {
        var adNetwork: AdNetwork.Name? = null
        var zoneId: String? = null
        var gapTime: Duration? = null
        var timeout: Duration? = null
        var options: AdOptions? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value. An explicit JSON null throws at once, before
            // the missing-key checks run.
            when (reader.selectName(fieldNames)) {
                0 -> adNetwork = adNetworkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adNetwork", "adNetwork", reader)
                1 -> zoneId = zoneIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId", "zoneId", reader)
                2 -> gapTime = gapTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gapTime", "gapTime", reader)
                3 -> timeout = gapTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeout", "timeout", reader)
                4 -> options = optionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_", "options", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the unknown key and skipValue drops its whole value, nested
                    // objects included, so the next hasNext call lands on a key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are checked in parameter order, so an object lacking both zoneId and timeout
        // reports zoneId.
        return AdNetworkAdConfig.Interstitial(
            adNetwork = adNetwork ?: throw Util.missingProperty("adNetwork", "adNetwork", reader),
            zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
            gapTime = gapTime ?: throw Util.missingProperty("gapTime", "gapTime", reader),
            timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader),
            options = options ?: throw Util.missingProperty("options_", "options", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AdNetworkAdConfig.Interstitial?,
    ) {
        // Nulls are refused; to write null as JSON null, wrap this adapter with nullSafe().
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
        writer.name("options")
        optionsAdapter.toJson(writer, value.options)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 52 equals the length of the appended text, so the builder never grows.
        return buildString(52) { append("GeneratedJsonAdapter(AdNetworkAdConfig.Interstitial)") }
    }
}
