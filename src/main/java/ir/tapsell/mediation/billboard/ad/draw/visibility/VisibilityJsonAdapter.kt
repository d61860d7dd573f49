/*
 * Reads and writes Visibility as a JSON object with two required boolean fields, portrait and
 * landscape. One boolean adapter serves both fields. fromJson collects the values in nullable
 * locals and then fails if either was absent, so a Visibility is only built when both values are
 * present.
 */
package ir.tapsell.mediation.billboard.ad.draw.visibility

import com.squareup.moshi.JsonReader

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class VisibilityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Visibility>() {
    private val options: JsonReader.Options = JsonReader.Options.of("portrait", "landscape")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "portrait")

    override fun toString(): String = "GeneratedJsonAdapter(" + "Visibility" + ")"

    override fun fromJson(reader: JsonReader): Visibility {
        reader.beginObject()
        // Null means not yet seen; if a key appears twice, the later value overwrites the earlier
        // one.
        var portrait: Boolean? = null
        var landscape: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null fails here with unexpectedNull, which is separate from
                    // a missing key, reported by missingProperty after the loop.
                    portrait = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("portrait", "portrait",
                        reader)
                }

                1 -> {
                    landscape = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("landscape",
                        "landscape", reader)
                }

                -1 -> {
                    // Keys other than the two options are skipped along with their values, so
                    // extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"landscape": true} gets through the loop but fails here because portrait
        // was never set.
        if (portrait == null) {
            throw Util.missingProperty("portrait", "portrait", reader)
        }
        if (landscape == null) {
            throw Util.missingProperty("landscape", "landscape", reader)
        }
        return Visibility(portrait, landscape)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Visibility?,
    ) {
        // Null values are refused outright rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("portrait")
        this.booleanAdapter.toJson(writer, value_.portrait)
        writer.name("landscape")
        this.booleanAdapter.toJson(writer, value_.landscape)
        writer.endObject()
    }
}
