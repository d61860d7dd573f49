/*
 * Converts AdRequest.Banner to and from a JSON object with the fields zoneId and bannerSize, using
 * Moshi. toJson writes both fields in a fixed order through delegate adapters fetched once from
 * the Moshi instance. fromJson accepts the keys in any order and ignores unknown ones, building
 * the object only after the closing brace. A field given as explicit null fails at once, and a
 * field that never appears fails after the whole object is read.
 */
package ir.tapsell.mediation.billboard.ad.load

import app.mediation2.AdSize
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class AdRequest_BannerJsonAdapter(moshi: Moshi) : JsonAdapter<AdRequest.Banner>() {

    override fun toJson(writer: JsonWriter, value_: AdRequest.Banner?) {
        // Null is rejected instead of being written as JSON null; callers that need null output
        // wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zoneId")
        stringAdapter.toJson(writer, value_.zoneId)
        writer.name("bannerSize")
        bannerSizeAdapter.toJson(writer, value_.bannerSize)
        writer.endObject()
    }
    /**
     * selectName returns indices in this order, 0 for zoneId and 1 for bannerSize, and the when
     * branches in fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("zoneId", "bannerSize")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "zoneId")

    private val bannerSizeAdapter: JsonAdapter<AdSize> = moshi.adapter(AdSize::class.java,
        emptySet(), "bannerSize")

    override fun toString(): String = "GeneratedJsonAdapter(" + "AdRequest.Banner" + ")"

    override fun fromJson(reader: JsonReader): AdRequest.Banner {

        var zoneId: String? = null
        var bannerSize: AdSize? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so {"zoneId":"a","zoneId":"b",...} ends
            // with "b". selectName does not consume an unmatched name, so the -1 branch skips the
            // name and then its value.
            when (reader.selectName(options)) {
                0 -> zoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId",
                        "zoneId", reader)
                1 -> bannerSize = bannerSizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bannerSize",
                        "bannerSize", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its variable null, so {"zoneId":"z"} throws a
        // missing-property error for bannerSize.
        return AdRequest.Banner(
                zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
                bannerSize = bannerSize ?: throw Util.missingProperty("bannerSize", "bannerSize", reader)
        )
    }

}
