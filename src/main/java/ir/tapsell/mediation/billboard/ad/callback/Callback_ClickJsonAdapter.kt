/*
 * Converts Callback.Click to and from a JSON object with the keys tag, url, tryCount,
 * successReport and failureReport. Decoding walks the object key by key in any order, dispatching
 * on the index selectName returns and handing each value to a string, int or boolean adapter taken
 * from Moshi at construction. Encoding writes the same keys in a fixed order. Every key is
 * required, so a missing or null value ends decoding with an exception.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.callback.Callback.Click

public class Callback_ClickJsonAdapter(moshi: Moshi) : JsonAdapter<Click>() {
    /**
     * selectName returns a key's position in this list, so this order must match the numbered
     * branches in fromJson: tag is 0 and failureReport is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tag",
        "url",
        "tryCount",
        "successReport",
        "failureReport"
    )

    /**
     * One string adapter serves both tag and url; the trailing name only labels the lookup in
     * Moshi's error messages.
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
     * The capacity 36 is the exact result length: 21 characters of prefix, 14 for Callback.Click
     * and one for the closing parenthesis.
     */
    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("Callback.Click").append(')') }

    public override fun fromJson(reader: JsonReader): Click {
        // Each local starts as null so that after the loop null means the key never appeared; a
        // repeated key overwrites the earlier value.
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
                    // Both calls are needed to step over the whole unknown entry, whatever shape
                    // its value has, so extra keys do not stop decoding.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked only after the object is fully consumed, so an object lacking
        // url fails with a missingProperty error even if the other four keys were valid.
        return Click(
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
     * A null Click is refused because this adapter has no null form; each name call must come
     * before the value written for it.
     */
    public override fun toJson(writer: JsonWriter, value_: Click?) {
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
