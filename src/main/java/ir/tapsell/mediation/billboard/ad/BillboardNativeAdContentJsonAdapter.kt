/*
 * Converts BillboardNativeAdContent to and from a JSON object with Moshi. fromJson reads keys in
 * any order into local variables and builds the data class only after the object closes. toJson
 * writes all six properties in a fixed order.
 */
package ir.tapsell.mediation.billboard.ad

import com.squareup.moshi.JsonReader

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter

import com.squareup.moshi.internal.Util

internal class BillboardNativeAdContentJsonAdapter(moshi: Moshi) : JsonAdapter<BillboardNativeAdContent>() {
    /**
     * fromJson's when branches 0 to 5 match on the index order here, so adding or reordering a
     * name must change both together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "adId",
            "title",
            "description",
            "iconUrl",
            "callToActionText",
            "imageUrl",
        )
    private val adIdAdapter = moshi.adapter<String>(String::class.java, emptySet(), "adId")
    /**
     * One nullable String adapter is shared by the five optional fields. adIdAdapter is typed
     * non-null, but its fromJson can still return null, and fromJson checks for that.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): BillboardNativeAdContent {
        reader.beginObject()

        var adId: String? = null
        var title: String? = null
        var description: String? = null
        var iconUrl: String? = null
        var callToActionText: String? = null
        var imageUrl: String? = null

        // A key seen twice keeps its last value. For {"adId":"a1","title":null,"x":1}, the loop
        // sets adId to "a1", leaves title null and skips x.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    adId =
                        adIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "adId", reader)

                1 -> title = stringAdapter.fromJson(reader)
                2 -> description = stringAdapter.fromJson(reader)
                3 -> iconUrl = stringAdapter.fromJson(reader)
                4 -> callToActionText = stringAdapter.fromJson(reader)
                5 -> imageUrl = stringAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume a name it fails to match, so the name must be
                    // skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (adId == null) {
            throw Util.missingProperty("adId", "adId", reader)
        }
        return BillboardNativeAdContent(adId, title, description, iconUrl, callToActionText, imageUrl)
    }

    override fun toJson(
        writer: JsonWriter,
        value: BillboardNativeAdContent?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adId")
        adIdAdapter.toJson(writer, value.adId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("iconUrl")
        stringAdapter.toJson(writer, value.iconUrl)
        writer.name("callToActionText")
        stringAdapter.toJson(writer, value.callToActionText)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value.imageUrl)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BillboardNativeAdContent)"
}
