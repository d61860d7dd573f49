/*
 * Converts Event.Click to and from JSON with the fields suggestionId, time, id and elementTag.
 * fromJson accepts fields in any order and records in a bit mask which defaulted parameters
 * arrived. If both time and id did, it calls the constructor directly; otherwise it calls the
 * synthetic defaults constructor by reflection so the missing ones take their defaults. toJson
 * always writes all four fields in that order.
 */
package ir.tapsell.mediation.billboard.ad.event

import app.support3.Duration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Event_ClickJsonAdapter(moshi: Moshi) : JsonAdapter<Event.Click>() {
    val options: JsonReader.Options = JsonReader.Options.of("suggestionId", "time", "id", "elementTag")

    /**
     * This String adapter also reads and writes id and elementTag.
     */
    val adIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "adId")

    val timeAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
            emptySet(), "time")

    @Volatile
    var constructorRef: Constructor<Event.Click>? = null

    override fun fromJson(reader: JsonReader): Event.Click {
        var adId: String? = null
        var time: Duration? = null
        var id: String? = null
        var elementTag: String? = null
        // All bits set means no defaulted parameter has been read yet. Bit 1 stands for time and
        // bit 2 for id, matching their parameter positions.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    adId = adIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId",
                            "suggestionId", reader)
                }
                1 -> {
                    time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
                            reader)
                    // Clears bit 1 to mark time as supplied.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    id = adIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    // Clears bit 2 to mark id as supplied.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    elementTag = adIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elementTag",
                            "elementTag", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 1 and 2 cleared, so this branch is taken only when both time
        // and id were read and the casts see non-null values.
        if (mask == 0xfffffff9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Event.Click(
                    adId = adId ?: throw Util.missingProperty("adId", "suggestionId", reader),
                    time = time as Duration,
                    id = id as String,
                    elementTag = elementTag ?: throw Util.missingProperty("elementTag", "elementTag",
                            reader))
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Event.Click> = this.constructorRef ?:
                    Event.Click::class.java.getDeclaredConstructor(String::class.java,
                    Duration::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // The defaults constructor uses the default for each parameter whose mask bit is still
            // set. For example, reading only time leaves mask -3, so id gets its default. The
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    adId ?: throw Util.missingProperty("adId", "suggestionId", reader),
                    time,
                    id,
                    elementTag ?: throw Util.missingProperty("elementTag", "elementTag", reader),
                    mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Event.Click?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("suggestionId")
        adIdAdapter.toJson(writer, value_.adId)
        writer.name("time")
        timeAdapter.toJson(writer, value_.time)
        writer.name("id")
        adIdAdapter.toJson(writer, value_.id)
        writer.name("elementTag")
        adIdAdapter.toJson(writer, value_.elementTag)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Event.Click").append(')')
    }
}
