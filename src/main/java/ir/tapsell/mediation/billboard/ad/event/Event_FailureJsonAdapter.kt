/*
 * Converts Event.Failure to and from JSON, with the adId field written under the key suggestionId
 * while time, id and message keep their names. fromJson reads keys in any order into locals and
 * records in a bitmask which of time and id were present. It then builds the object through the
 * plain constructor, or through a defaults constructor found by reflection and cached in
 * constructorRef when either is missing. adId and message are required, and time and id fall back
 * to the class's declared defaults.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.support3.Duration
import java.lang.reflect.Constructor

internal class Event_FailureJsonAdapter(moshi: Moshi)
    : JsonAdapter<Event.Failure>() {


    // Class Properties :
    // ****************************************************************************************
    @Volatile
    private var constructorRef:
            Constructor<Event.Failure>? = null

    /**
     * selectName returns the index of a key in this list, so the when branches below depend on
     * this order.
     */
    private val options = JsonReader.Options.of(
            "suggestionId",
            "time",
            "id",
            "message"
    )

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java,
                    emptySet(), "adId")

    private val timeAdapter: JsonAdapter<Duration> =
            moshi.adapter(Duration::class.java,
                    emptySet(), "time")


    // JSON Reads & Writes :
    // ****************************************************************************************
    override fun fromJson(reader: JsonReader): Event.Failure {
        reader.beginObject()

        var arg00: String? = null
        var arg01: Duration? = null
        var arg02: String? = null
        var arg03: String? = null

        // All bits start set; reading time clears bit 1 and reading id clears bit 2, so a bit
        // still set marks a parameter left to its default.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    arg00 = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("adId",
                                    "suggestionId", reader)
                }
                1 -> {
                    arg01 = timeAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("time",
                                    "time", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    arg02 = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("id",
                                    "id", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    arg03 = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("message",
                                    "message", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // 0xfffffff9 is -1 with bits 1 and 2 cleared, meaning both time and id were read; with
        // only time read the mask is -3 and the reflective branch runs.
        if (mask0 == 0xfffffff9.toInt()) {
            if (arg00 == null) {
                throw Util.missingProperty("adId",
                        "suggestionId", reader)
            }
            if (arg03 == null) {
                throw Util.missingProperty("message",
                        "message", reader)
            }
            return Event.Failure(arg00, arg01 as Duration, arg02 as String, arg03)
        } else {
            // Parallel callers may each look the constructor up, but each stores an equivalent
            // constructor, so the race costs only an extra lookup.
            val constr = constructorRef ?:
            Event.Failure::class.java.getDeclaredConstructor(String::class.java,
                    Duration::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            if (arg00 == null) {
                throw Util.missingProperty("adId",
                        "suggestionId", reader)
            }
            if (arg03 == null) {
                throw Util.missingProperty("message",
                        "message", reader)
            }
            // The mask and a trailing null marker go to the defaults constructor, which uses
            // declared defaults for time or id where their bits are still set.
            return constr.newInstance(arg00, arg01, arg02,
                    arg03, mask0, null)
        }
    }


    /**
     * A null value throws rather than writing JSON null; otherwise all four keys are written, in
     * the fixed order below.
     */
    override fun toJson(writer: JsonWriter, value: Event.Failure?) {
        if (value == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("suggestionId")
        stringAdapter.toJson(writer, value.adId)

        writer.name("time")
        timeAdapter.toJson(writer, value.time)

        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("message")
        stringAdapter.toJson(writer, value.message)

        writer.endObject()
    }


    /**
     * 35 is the exact length of the label GeneratedJsonAdapter(Event.Failure): 21 plus 13 plus 1
     * characters.
     */
    override fun toString(): String =
            buildString(35) {
                append("GeneratedJsonAdapter(").append("Event.Failure").append(')')
            }
}
