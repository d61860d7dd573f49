/*
 * Converts Event.Closure to and from JSON with the fields suggestionId, time, id and
 * completionState, the last being a list of booleans. Fields may come in any order and unknown
 * ones are skipped. A mask of supplied defaulted parameters chooses between the direct constructor
 * and a reflective call to the synthetic defaults constructor, which is cached in constructorRef.
 * A missing or null suggestionId or completionState throws, while a missing time or id gets the
 * constructor default.
 */
package ir.tapsell.mediation.billboard.ad.event

import app.support3.Duration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Event_ClosureJsonAdapter(moshi: Moshi) : JsonAdapter<Event.Closure>() {
    val options: JsonReader.Options = JsonReader.Options.of("suggestionId", "time", "id", "completionState")

    val adIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "adId")

    val timeAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
            emptySet(), "time")

    /**
     * The list type is built with Types.newParameterizedType and the boxed Boolean class, since a
     * generic list element cannot be a primitive.
     */
    val completionStateAdapter: JsonAdapter<List<Boolean>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Boolean::class.javaObjectType),
            emptySet(), "completionState")

    @Volatile
    var constructorRef: Constructor<Event.Closure>? = null

    override fun fromJson(reader: JsonReader): Event.Closure {
        var adId: String? = null
        var time: Duration? = null
        var id: String? = null
        var completionState: List<Boolean>? = null
        // Bit 1 tracks time and bit 2 tracks id, and a set bit means that value is still missing.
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
                    // Reading time clears bit 1, since 0xfffffffd is -3.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    id = adIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    // Reading id clears bit 2, since 0xfffffffb is -5.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    // A JSON null list fails here, while an empty array is accepted as an empty
                    // list.
                    completionState = completionStateAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("completionState", "completionState",
                            reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both time and id were read exactly when mask equals 0xfffffff9, which is -7, since -1 &
        // -3 & -5 is -7.
        if (mask == 0xfffffff9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Event.Closure(
                    adId = adId ?: throw Util.missingProperty("adId", "suggestionId", reader),
                    time = time as Duration,
                    id = id as String,
                    completionState = completionState ?: throw Util.missingProperty("completionState",
                            "completionState", reader))
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Event.Closure> = this.constructorRef ?:
                    Event.Closure::class.java.getDeclaredConstructor(String::class.java,
                    Duration::class.java,
                    String::class.java,
                    List::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // For example, reading only id leaves mask -5, so the defaults constructor fills time
            // with its default and keeps the parsed id. The last argument fills the marker
            // parameter.
            return localConstructor.newInstance(
                    adId ?: throw Util.missingProperty("adId", "suggestionId", reader),
                    time,
                    id,
                    completionState ?: throw Util.missingProperty("completionState",
                            "completionState", reader),
                    mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Event.Closure?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in constructor order, whatever order they were read in.
        writer.beginObject()
        writer.name("suggestionId")
        adIdAdapter.toJson(writer, value_.adId)
        writer.name("time")
        timeAdapter.toJson(writer, value_.time)
        writer.name("id")
        adIdAdapter.toJson(writer, value_.id)
        writer.name("completionState")
        completionStateAdapter.toJson(writer, value_.completionState)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("Event.Closure").append(')')
    }
}
