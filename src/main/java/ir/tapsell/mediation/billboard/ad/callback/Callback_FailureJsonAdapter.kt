/*
 * Converts Callback.Failure to and from a JSON object with tag, url, tryCount, successReport and
 * failureReport. Decoding takes the keys in any order, maps each to an index with selectName and
 * delegates the value to a string, int or boolean adapter obtained once from Moshi. Encoding
 * always emits the five keys in the same order. Any key that is absent or null makes decoding
 * throw rather than return an incomplete Failure.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.callback.Callback.Failure

public class Callback_FailureJsonAdapter(moshi: Moshi) : JsonAdapter<Failure>() {
    /**
     * Keep this list in step with fromJson's branches, because selectName returns positions in it:
     * successReport is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tag",
        "url",
        "tryCount",
        "successReport",
        "failureReport"
    )

    /**
     * A single string adapter handles tag and url; the field name argument is only used in Moshi's
     * error text for the lookup.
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
     * 38 equals the result length: 21 prefix characters, 16 for Callback.Failure and the closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("Callback.Failure").append(')') }

    public override fun fromJson(reader: JsonReader): Failure {
        // A local still null after the loop marks a key that never appeared; duplicated keys leave
        // only their last value.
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
                    // Null values are refused here, naming the property and the reader's path, so
                    // a null is never confused with an absent key.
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
                    // Reading past both the name and its value keeps the reader aligned on the
                    // next entry, so unknown keys are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked once the object is closed, so any single missing key throws
        // missingProperty for that key.
        return Failure(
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
     * Null input throws because this adapter has no null form; output key order is fixed and
     * independent of the input's order.
     */
    public override fun toJson(writer: JsonWriter, value_: Failure?) {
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
