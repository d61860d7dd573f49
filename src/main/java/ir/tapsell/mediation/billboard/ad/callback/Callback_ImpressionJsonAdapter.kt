/*
 * Converts Callback.Impression to and from a JSON object with the keys tag, url, tryCount,
 * successReport and failureReport. fromJson accepts the keys in any order, picking a branch from
 * the index selectName returns and decoding each value with a string, int or boolean adapter
 * prepared from Moshi at construction. toJson writes the five keys in a fixed order. No key is
 * optional, so a null or absent value throws during decoding.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.callback.Callback.Impression

public class Callback_ImpressionJsonAdapter(moshi: Moshi) : JsonAdapter<Impression>() {
    /**
     * Branches in fromJson are numbered by position in this list, as selectName reports them: tag
     * is 0 and failureReport is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tag",
        "url",
        "tryCount",
        "successReport",
        "failureReport"
    )

    /**
     * tag and url are both decoded by this one string adapter; the name argument only appears in
     * Moshi's lookup error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "tag"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "tryCount")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "successReport")

    /**
     * 41 is the exact length of the string built: the 21-character prefix, 19 for
     * Callback.Impression and the closing parenthesis.
     */
    public override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("Callback.Impression").append(')') }

    public override fun fromJson(reader: JsonReader): Impression {
        // Starting every local as null lets the checks after the loop detect absent keys; a
        // repeated key ends up holding its last value.
        var tag: String? = null
        var url: String? = null
        var tryCount: Int? = null
        var successReport: Boolean? = null
        var failureReport: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    tag = stringAdapter.fromJson(reader)
                    // A JSON null throws immediately, naming both the property and the reader's
                    // path, rather than passing as a missing key.
                    if (tag == null) {
                        throw Util.unexpectedNull("tag", "tag", reader)
                    }

                }

                1 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }

                }

                2 -> {
                    tryCount = intAdapter.fromJson(reader)
                    if (tryCount == null) {
                        throw Util.unexpectedNull("tryCount", "tryCount", reader)
                    }

                }

                3 -> {
                    successReport = booleanAdapter.fromJson(reader)
                    if (successReport == null) {
                        throw Util.unexpectedNull("successReport", "successReport",
                                reader)
                    }

                }

                4 -> {
                    failureReport = booleanAdapter.fromJson(reader)
                    if (failureReport == null) {
                        throw Util.unexpectedNull("failureReport", "failureReport",
                                reader)
                    }

                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming the unknown name and then its whole value moves the reader to the
                    // next entry, so extra keys are skipped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run after the object is closed, so one missing key, such as tryCount, makes
        // the decode throw missingProperty naming it.
        return Impression(
            tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            tryCount = tryCount ?: throw Util.missingProperty("tryCount", "tryCount", reader),
            successReport = successReport ?: throw Util.missingProperty("successReport",
                    "successReport", reader),
            failureReport = failureReport ?: throw Util.missingProperty("failureReport",
                    "failureReport", reader)
        )
    }

    /**
     * A null Impression is refused because there is no null encoding here; keys come out in
     * declaration order every time.
     */
    public override fun toJson(writer: JsonWriter, value_: Impression?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("tryCount")
        intAdapter.toJson(writer, value_.tryCount)
        writer.name("successReport")
        booleanAdapter.toJson(writer, value_.successReport)
        writer.name("failureReport")
        booleanAdapter.toJson(writer, value_.failureReport)
        writer.endObject()
    }
}
