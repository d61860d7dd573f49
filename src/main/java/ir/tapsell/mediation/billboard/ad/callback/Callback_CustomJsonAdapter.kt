/*
 * Converts Callback.Custom to and from a JSON object with the five shared callback keys plus
 * triggerTime. fromJson loops over the object's keys, uses the index from selectName to pick a
 * target, and decodes each value through the matching string, int, boolean or TriggerTime adapter
 * from Moshi. toJson writes all six keys in declaration order. Each key must be present and
 * non-null, or decoding throws.
 */
package ir.tapsell.mediation.billboard.ad.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.callback.Callback.Custom
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

public class Callback_CustomJsonAdapter(moshi: Moshi) : JsonAdapter<Custom>() {
    /**
     * The index selectName returns refers to this list, so the branch numbers in fromJson must
     * follow it: triggerTime is 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tag",
        "url",
        "tryCount",
        "successReport",
        "failureReport",
        "triggerTime"
    )

    /**
     * tag and url share this string adapter; the last argument only names the field in Moshi's
     * lookup error messages.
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
     * How triggerTime is encoded is left to whatever TriggerTime adapter this Moshi instance
     * supplies.
     */
    private val triggerTimeAdapter: JsonAdapter<TriggerTime> = moshi.adapter(TriggerTime::class.java,
        emptySet(), "triggerTime")

    /**
     * 37 is the exact final length: a 21-character prefix, 15 for Callback.Custom and one closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("Callback.Custom").append(')') }

    public override fun fromJson(reader: JsonReader): Custom {
        // Every local begins null and stays so only if its key is absent; a key seen twice keeps
        // its later value.
        var tag: String? = null
        var url: String? = null
        var tryCount: Int? = null
        var successReport: Boolean? = null
        var failureReport: Boolean? = null
        var triggerTime: TriggerTime? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each branch combines decoding with the null check: the elvis throws
                // unexpectedNull the moment a key holds JSON null.
                0 -> tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag",
                    reader)

                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                    reader)

                2 -> tryCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tryCount",
                    "tryCount", reader)

                3 -> successReport = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("successReport",
                    "successReport", reader)

                4 -> failureReport = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("failureReport",
                    "failureReport", reader)

                // Whatever the TriggerTime adapter returns is stored as is, and a null result is
                // rejected like any other field.
                5 -> triggerTime = triggerTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("triggerTime",
                    "triggerTime", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming both the name and the whole value lets objects with extra keys
                    // decode instead of failing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are reported only after the whole object is consumed; one lacking
        // triggerTime throws missingProperty even if the other five keys are valid.
        return Custom(
            tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            tryCount = tryCount ?: throw Util.missingProperty("tryCount", "tryCount", reader),
            successReport = successReport ?: throw Util.missingProperty("successReport",
                    "successReport", reader),
            failureReport = failureReport ?: throw Util.missingProperty("failureReport",
                    "failureReport", reader),
            triggerTime = triggerTime ?: throw Util.missingProperty("triggerTime", "triggerTime",
                    reader)
        )
    }

    /**
     * A null Custom is refused because this adapter cannot write null; triggerTime is written last
     * through its own adapter.
     */
    public override fun toJson(writer: JsonWriter, value_: Custom?) {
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
        writer.name("triggerTime")
        triggerTimeAdapter.toJson(writer, value_.triggerTime)
        writer.endObject()
    }
}
