/*
 * Converts AdNetworkAdConfig.Banner to and from JSON for Moshi, field for field like the AppOpen
 * adapter, differing only in the type it builds. fromJson walks one object and matches each key by
 * its index in a fixed name list. It decodes each value with a delegate adapter fetched from Moshi
 * at construction, and it constructs the Banner once all five fields are present. toJson writes
 * those five keys back in a fixed order. Unknown keys are ignored, while nulls and missing fields
 * fail with the field named.
 */
package ir.tapsell.mediation.adnetwork

import app.support3.Duration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdNetworkAdConfig_BannerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdNetworkAdConfig.Banner>() {
    /**
     * The when in fromJson depends on these positions: 0 is adNetwork, 1 zoneId, 2 gapTime, 3
     * timeout and 4 options.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("adNetwork", "zoneId", "gapTime", "timeout", "options")

    private val adNetworkAdapter: JsonAdapter<AdNetwork.Name> =
        moshi.adapter<AdNetwork.Name>(AdNetwork.Name::class.java, emptySet(), "adNetwork")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "zoneId")

    /**
     * A single Duration adapter decodes and encodes both gapTime and timeout.
     */
    private val durationAdapter: JsonAdapter<Duration> =
        moshi.adapter<Duration>(Duration::class.java, emptySet(), "gapTime")

    private val adOptionsAdapter: JsonAdapter<AdOptions> =
        moshi.adapter<AdOptions>(AdOptions::class.java, emptySet(), "options")

    override fun fromJson(reader: JsonReader): AdNetworkAdConfig.Banner? {
        // Locals start as null and record which keys were seen; if a key appears twice, its later
        // value replaces the earlier one.
        var adNetwork: AdNetwork.Name? = null
        var zoneId: String? = null
        var gapTime: Duration? = null
        var timeout: Duration? = null
        var options: AdOptions? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                - 1 -> {
                    // A -1 from selectName means the name was not consumed, so skipName and then
                    // skipValue are needed to step past an unknown entry.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key present with a null value throws here rather than falling through to
                    // the missing-property check.
                    adNetwork = adNetworkAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "adNetwork",
                        "adNetwork",
                        reader
                    )
                }
                1 -> {
                    zoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "zoneId",
                        "zoneId",
                        reader
                    )
                }
                2 -> {
                    gapTime = durationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "gapTime",
                        "gapTime",
                        reader
                    )
                }
                3 -> {
                    timeout = durationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timeout",
                        "timeout",
                        reader
                    )
                }
                4 -> {
                    // The error names the property options_ so it does not clash with the name
                    // list held in this adapter's options field.
                    options = adOptionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "options_",
                        "options",
                        reader
                    )
                }
            }
        }

        // The closing brace is consumed before validation, leaving the reader just past this
        // object.
        reader.endObject()

        // Only the first missing field in this order is reported. For input with adNetwork and
        // zoneId but no gapTime, the error names gapTime even if timeout is also absent.
        if (adNetwork == null) throw Util.missingProperty("adNetwork", "adNetwork", reader)
        if (zoneId == null) throw Util.missingProperty("zoneId", "zoneId", reader)
        if (gapTime == null) throw Util.missingProperty("gapTime", "gapTime", reader)
        if (timeout == null) throw Util.missingProperty("timeout", "timeout", reader)
        if (options == null) throw Util.missingProperty("options_", "options", reader)

        return AdNetworkAdConfig.Banner(adNetwork, zoneId, gapTime, timeout, options)
    }

    /**
     * Null input throws instead of writing a JSON null; wrapping this adapter with nullSafe is how
     * callers write nullable values.
     */
    override fun toJson(writer: JsonWriter, value: AdNetworkAdConfig.Banner?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Output always holds all five keys, in name-list order.
        writer.beginObject()
        writer.name("adNetwork")
        adNetworkAdapter.toJson(writer, value.adNetwork)
        writer.name("zoneId")
        stringAdapter.toJson(writer, value.zoneId)
        writer.name("gapTime")
        durationAdapter.toJson(writer, value.gapTime)
        writer.name("timeout")
        durationAdapter.toJson(writer, value.timeout)
        writer.name("options")
        adOptionsAdapter.toJson(writer, value.options)
        writer.endObject()
    }


    override fun toString(): String {
        return "GeneratedJsonAdapter(AdNetworkAdConfig.Banner)"
    }
}
