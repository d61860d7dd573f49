/*
 * Converts Event.Impression to and from JSON, with adId stored under the key suggestionId and time
 * and id under their own names. The same bitmask scheme as the failure adapter tracks which
 * optional values were read. If time and id both appear, the plain constructor is called;
 * otherwise a cached defaults constructor fills the missing ones from the class's declared
 * defaults. Only adId is required.
 */
package ir.tapsell.mediation.billboard.ad.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.support3.Duration
import java.lang.reflect.Constructor

internal class Event_ImpressionJsonAdapter constructor(moshi: Moshi)
    : JsonAdapter<Event.Impression>() {


    // Class Properties :
    // ****************************************************************************************

    @Volatile
    private var constructorRef:
            Constructor<Event.Impression>? = null

    private val options = JsonReader.Options.of(
            "suggestionId",
            "time",
            "id"
    )

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java,
                    emptySet(), "adId")

    private val timeAdapter: JsonAdapter<Duration> =
            moshi.adapter(Duration::class.java,
                    emptySet(), "time")


    // JSON Reads & Writes :
    // ****************************************************************************************

    override fun fromJson(reader: JsonReader):
            Event.Impression {
        reader.beginObject()

        // Locals are numbered by reading order, not constructor order: arg01 holds id and arg02
        // holds time, while the constructor takes adId, time, id.
        var arg00: String? = null
        var arg01: String? = null
        var arg02: Duration? = null

        // An object with suggestionId and id but no time ends with mask -5, bit 1 still set, so
        // time takes its default.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    arg00 = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("adId",
                                    "suggestionId", reader)
                }
                1 -> {
                    arg02 = timeAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("time",
                                    "time", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    arg01 = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("id",
                                    "id", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Equal to -7 only when both bit 1 (time) and bit 2 (id) were cleared.
        if (mask0 == 0xfffffff9.toInt()) {
            if (arg00 == null) {
                throw Util.missingProperty("adId",
                        "suggestionId", reader)
            }
            return Event.Impression(arg00,
                    arg02 as Duration, arg01 as String)
        } else {
            val constr = constructorRef ?:
            Event.Impression::class.java.getDeclaredConstructor(String::class.java,
                    Duration::class.java, String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // adId is checked in both branches since neither constructor path supplies it; a
            // missing key throws missingProperty, while an explicit null already threw
            // unexpectedNull during reading.
            if (arg00 == null) {
                throw Util.missingProperty("adId",
                        "suggestionId", reader)
            }
            return constr.newInstance(arg00, arg02,
                    arg01, mask0, null)
        }
    }


    /**
     * Throws on a null value; otherwise writes all three keys every time, in the order
     * suggestionId, time, id.
     */
    override fun toJson(writer: JsonWriter, value: Event.Impression?) {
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

        writer.endObject()
    }


    /**
     * 38 matches the label length: 21 for GeneratedJsonAdapter(, 16 for Event.Impression, 1 for
     * the closing parenthesis.
     */
    override fun toString(): String =
            buildString(38) {
                append("GeneratedJsonAdapter(").append("Event.Impression").append(')')
            }
}
