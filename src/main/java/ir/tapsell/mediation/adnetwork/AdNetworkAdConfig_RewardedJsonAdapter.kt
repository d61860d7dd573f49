/*
 * Maps AdNetworkAdConfig.Rewarded to and from a JSON object that must hold adNetwork, zoneId,
 * gapTime, timeout and options. The Moshi instance passed in supplies a delegate for each value
 * type, and timeout is read and written with the same Duration delegate as gapTime. Values are
 * buffered in local variables while keys stream in, and the object is constructed only after
 * endObject. Output always lists all five keys in one fixed order.
 */
package ir.tapsell.mediation.adnetwork

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.support3.Duration

internal class AdNetworkAdConfig_RewardedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdNetworkAdConfig.Rewarded>() {
    /**
     * selectName answers with a position in this list, 0 to 4, or -1 for any other key; those
     * numbers drive the when branches in fromJson.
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

    override fun fromJson(reader: JsonReader): AdNetworkAdConfig.Rewarded {
        var adNetwork: AdNetwork.Name? = null
        var zoneId: String? = null
        var gapTime: Duration? = null
        var timeout: Duration? = null
        var options: AdOptions? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value replaces the earlier one. A null value for a known
            // key throws straight away.
            when (reader.selectName(fieldNames)) {
                0 -> adNetwork = adNetworkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adNetwork", "adNetwork", reader)
                1 -> zoneId = zoneIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId", "zoneId", reader)
                2 -> gapTime = gapTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gapTime", "gapTime", reader)
                3 -> timeout = gapTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeout", "timeout", reader)
                4 -> options = optionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_", "options", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the whole value, including nested structures, lets unknown keys be
                    // ignored without breaking the read loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each absent key throws naming that key, tested in constructor order: adNetwork first,
        // options last.
        return AdNetworkAdConfig.Rewarded(
            adNetwork = adNetwork ?: throw Util.missingProperty("adNetwork", "adNetwork", reader),
            zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
            gapTime = gapTime ?: throw Util.missingProperty("gapTime", "gapTime", reader),
            timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader),
            options = options ?: throw Util.missingProperty("options_", "options", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AdNetworkAdConfig.Rewarded?,
    ) {
        // Null values are refused; to write null as JSON null, wrap the adapter with nullSafe().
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
        // A capacity of 48 fits the appended text exactly.
        return buildString(48) { append("GeneratedJsonAdapter(AdNetworkAdConfig.Rewarded)") }
    }
}
