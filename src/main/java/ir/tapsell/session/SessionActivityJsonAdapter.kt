/*
 * Reads and writes a SessionActivity as a JSON object with four required fields. fromJson maps
 * each name to an index through the options table and keeps each value in a nullable local. It
 * skips unknown names and builds the instance only after the object closes. An explicit JSON null
 * fails at once, and an absent key fails at construction. toJson writes the four fields in a fixed
 * order, and one Duration adapter serves both time fields.
 */
package ir.tapsell.session

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.support3.Duration

/**
 * Generated JsonAdapter for the type that is annotated as "JsonClass(generateAdapter = true)".
 */
class SessionActivityJsonAdapter(moshi: Moshi): JsonAdapter<SessionActivity>() {
    /**
     * The index of each name here is what selectName returns, so 0 to 3 in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "startTime", "originalStartTime", "duration")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "name")
    private val timeAdapter: JsonAdapter<Duration> =
        moshi.adapter<Duration>(Duration::class.java, emptySet(), "startTime")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
        "duration")

    override fun fromJson(reader: JsonReader): SessionActivity {
        reader.beginObject()
        var name: String? = null
        var startTime: Duration? = null
        var originalStartTime: Duration? = null
        var duration: Long? = null
        while (reader.hasNext()) {
            // Unlisted names give -1; a repeated key is read again and its last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                1 -> {
                    startTime = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
                        "startTime", reader)
                }
                2 -> {
                    originalStartTime = timeAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("originalStartTime", "originalStartTime", reader)
                }
                3 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration",
                        reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed so the unknown name and its whole value are consumed
                    // before the next hasNext.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each field is checked only here, so a missing key is reported with missingProperty
        // rather than unexpectedNull.
        return SessionActivity(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
            originalStartTime = originalStartTime ?: throw
                Util.missingProperty("originalStartTime", "originalStartTime", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SessionActivity?) {
        if (value == null) {
            // This adapter writes only non-null values; a null must go through a nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("startTime")
        timeAdapter.toJson(writer, value.startTime)
        writer.name("originalStartTime")
        timeAdapter.toJson(writer, value.originalStartTime)
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SessionActivity").append(')')
    }
}
