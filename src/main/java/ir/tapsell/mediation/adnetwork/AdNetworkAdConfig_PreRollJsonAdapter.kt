/*
 * Reads and writes AdNetworkAdConfig.PreRoll as a JSON object with five required keys: adNetwork,
 * zoneId, gapTime, timeout and options. Four delegate adapters fetched from Moshi at construction
 * do the per-value work, and the single Duration delegate serves both gapTime and timeout.
 * fromJson fills nullable locals as keys arrive in any order and checks them only once the object
 * closes. toJson emits the keys in the fixed order of the list below.
 */
package ir.tapsell.mediation.adnetwork

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.support3.Duration

internal class AdNetworkAdConfig_PreRollJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdNetworkAdConfig.PreRoll>() {
    /**
     * The when branches in fromJson match on these indexes, for example 3 for timeout, so the list
     * order must stay in step with them.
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

    override fun fromJson(reader: JsonReader): AdNetworkAdConfig.PreRoll {
        var adNetwork: AdNetwork.Name? = null
        var zoneId: String? = null
        var gapTime: Duration? = null
        var timeout: Duration? = null
        var options: AdOptions? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The last occurrence of a duplicated key wins. A JSON null for any known key fails at
            // once with that key's name.
            when (reader.selectName(fieldNames)) {
                0 -> adNetwork = adNetworkAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adNetwork", "adNetwork", reader)
                1 -> zoneId = zoneIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId", "zoneId", reader)
                2 -> gapTime = gapTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gapTime", "gapTime", reader)
                3 -> timeout = gapTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeout", "timeout", reader)
                4 -> options = optionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_", "options", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are discarded with their complete values, so extra fields in
                    // the JSON never cause a failure.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported one at a time in parameter order; for example, an object with
        // only adNetwork fails on zoneId.
        return AdNetworkAdConfig.PreRoll(
            adNetwork = adNetwork ?: throw Util.missingProperty("adNetwork", "adNetwork", reader),
            zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
            gapTime = gapTime ?: throw Util.missingProperty("gapTime", "gapTime", reader),
            timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader),
            options = options ?: throw Util.missingProperty("options_", "options", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AdNetworkAdConfig.PreRoll?,
    ) {
        // Null is rejected; callers that need null written should use nullSafe() on this adapter.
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
        // 47 is the exact length of the appended string.
        return buildString(47) { append("GeneratedJsonAdapter(AdNetworkAdConfig.PreRoll)") }
    }
}
