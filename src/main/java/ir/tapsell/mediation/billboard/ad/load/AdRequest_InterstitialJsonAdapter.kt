/*
 * Converts AdRequest.Interstitial to and from a one-field JSON object, {"zoneId": ...}, through a
 * String adapter fetched once from the Moshi instance. Reading skips every other key and builds
 * the result only after the closing brace.
 */
package ir.tapsell.mediation.billboard.ad.load

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class AdRequest_InterstitialJsonAdapter(moshi: Moshi) : JsonAdapter<AdRequest.Interstitial>() {

    override fun toJson(writer: JsonWriter, value_: AdRequest.Interstitial?) {
        // Null throws rather than becoming JSON null; wrap the adapter with nullSafe() to allow
        // null.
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

    override fun toString(): String = "GeneratedJsonAdapter(" + "AdRequest.Interstitial" + ")"

    override fun fromJson(reader: JsonReader): AdRequest.Interstitial {

        var zoneId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is zoneId and -1 is any other key. A repeated zoneId keeps its last value,
            // and an explicit null fails immediately.
            when (reader.selectName(options)) {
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
        // {} throws a missing-property error here, while {"zoneId":"z","x":1} yields zoneId "z".
        return AdRequest.Interstitial(
                zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader)
        )
    }

}
