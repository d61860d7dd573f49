/*
 * Reads and writes OnClick.External as a JSON object with one required string field, url. fromJson
 * skips unknown fields with their values, keeps the last url if it repeats and fails at once on an
 * explicit null. Once the object ends, it fails if url never appeared. toJson writes the same
 * one-field shape and rejects a null value.
 */
package ir.tapsell.mediation.billboard.ad.element

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OnClick_ExternalJsonAdapter(moshi: Moshi) : JsonAdapter<OnClick.External>() {
    /**
     * Position 0 here is the url branch in fromJson, and -1 means a name not in the list.
     */
    val options: JsonReader.Options = JsonReader.Options.of("url")

    val urlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "url")

    override fun fromJson(reader: JsonReader): OnClick.External {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                            reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // url may come anywhere in the object, so its presence is checked only after the whole
        // object is read.
        if (url == null) {
            throw Util.missingProperty("url", "url", reader)
        }
        return OnClick.External(
                url)
    }

    override fun toJson(writer: JsonWriter, value_: OnClick.External?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        urlAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("OnClick.External").append(')')
    }
}
