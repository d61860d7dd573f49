/*
 * Converts AdRequest.Rewarded to and from a JSON object holding only zoneId, with a String adapter
 * taken from the Moshi instance at construction. Reading ignores every other key and creates the
 * result once the closing brace is consumed.
 */
package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class AdRequest_RewardedJsonAdapter(moshi: Moshi) : JsonAdapter<AdRequest.Rewarded>() {

    override fun toJson(writer: JsonWriter, value_: AdRequest.Rewarded?) {
        // Null is refused rather than written as JSON null; nullSafe() wrapping is needed to
        // accept it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zoneId")
        stringAdapter.toJson(writer, value_.zoneId)
        writer.endObject()
    }
    private val options: JsonReader.Options = JsonReader.Options.of("zoneId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "zoneId")

    override fun toString(): String = "GeneratedJsonAdapter(" + "AdRequest.Rewarded" + ")"

    override fun fromJson(reader: JsonReader): AdRequest.Rewarded {

        var zoneId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 means zoneId and -1 means an unknown key, whose name and value are both
                // skipped. A second zoneId replaces the first, and a null value fails at once.
                0 -> zoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoneId",
                        "zoneId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If no zoneId key was seen, a missing-property error is thrown, so {} fails but
        // {"zoneId":"r"} gives zoneId "r".
        return AdRequest.Rewarded(
                zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
        )
    }

}
