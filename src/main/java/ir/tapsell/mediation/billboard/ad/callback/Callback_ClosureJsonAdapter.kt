/*
 * Converts Callback.Closure to and from a JSON object holding tag, url, tryCount, successReport
 * and failureReport. fromJson reads keys in whatever order they arrive, matching each against
 * options and decoding its value with the shared string, int or boolean adapter built from the
 * Moshi instance. toJson emits the five keys in one fixed order. All five are mandatory: a JSON
 * null or an absent key throws instead of yielding a partial Closure.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.callback.Callback.Closure

public class Callback_ClosureJsonAdapter(moshi: Moshi) : JsonAdapter<Closure>() {
    /**
     * The numbered branches in fromJson depend on this order, since selectName answers with an
     * index into it: url is 1 and tryCount is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tag",
        "url",
        "tryCount",
        "successReport",
        "failureReport"
    )

    /**
     * The same string adapter decodes tag and url; the name passed last is used only when Moshi
     * reports a failed lookup.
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
     * 38 matches the output length exactly: the 21-character prefix, 16 for Callback.Closure and
     * the closing parenthesis.
     */
    public override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("Callback.Closure").append(')') }

    public override fun fromJson(reader: JsonReader): Closure {
        // Null here stands for "not yet seen", which is how the checks after the loop tell a
        // missing key; if a key repeats, the last value wins.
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
                    // A JSON null is rejected at once, naming the property and the reader's path,
                    // rather than being taken later for a missing key.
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
                    // Skipping the name and then the value moves the reader past the entire
                    // unrecognised entry, nested or not, so unknown keys are tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check runs after endObject, so any one absent key makes the whole decode throw
        // missingProperty naming that key.
        return Closure(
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
     * Refuses null since there is no null encoding here; the key order written below is fixed
     * regardless of how the input was ordered.
     */
    public override fun toJson(writer: JsonWriter, value_: Closure?) {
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
