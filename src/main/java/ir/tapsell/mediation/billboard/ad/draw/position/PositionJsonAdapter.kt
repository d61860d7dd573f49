/*
 * Reads and writes a Position as a JSON object with optional "portrait" and "landscape" keys, and
 * hands each value to the OrientationPosition adapter. fromJson records in a bit mask which keys
 * appeared. When both appeared it calls the normal constructor. Otherwise it calls Kotlin's
 * synthetic defaults constructor through reflection, so absent orientations get their default
 * values.
 */
package ir.tapsell.mediation.billboard.ad.draw.position

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PositionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Position>() {
    /**
     * The index order here is what selectName returns: 0 for portrait, 1 for landscape, and -1 for
     * any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("portrait", "landscape")

    private val orientationPositionAdapter: JsonAdapter<Position.OrientationPosition> =
        moshi.adapter(Position.OrientationPosition::class.java, emptySet(), "portrait")

    /**
     * The constructor is looked up once and then reused; it is volatile so that a constructor
     * cached by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<Position>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Position)"

    override fun fromJson(reader: JsonReader): Position {
        var portrait: Position.OrientationPosition? = null
        var landscape: Position.OrientationPosition? = null
        // The mask starts with every bit set; bit 0 is cleared when portrait is read and bit 1
        // when landscape is read. A bit still set later tells the defaults constructor to use that
        // parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, and a repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for an orientation is rejected here rather than replaced by the
                    // default.
                    portrait = orientationPositionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "portrait",
                        "portrait",
                        reader
                    )
                    mask0 = mask0 and -2
                }

                1 -> {
                    landscape = orientationPositionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "landscape",
                        "landscape",
                        reader
                    )
                    mask0 = mask0 and -3
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, so this branch runs only when both keys were
        // present. Example: if only portrait is present the mask is -2, bit 1 is still set, and
        // landscape falls back to its default.
        if (mask0 == -4) {
            return Position(
                portrait = portrait as Position.OrientationPosition,
                landscape = landscape as Position.OrientationPosition
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The trailing int is the defaults mask, and the marker parameter is passed as
                // null, which matches how Kotlin compiles a constructor with default arguments.
                localConstructor = Position::class.java.getDeclaredConstructor(
                    Position.OrientationPosition::class.java,
                    Position.OrientationPosition::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                portrait,
                landscape,
                mask0,
                null
            )
        }
    }

    /**
     * Both keys are always written, in a fixed order.
     */
    override fun toJson(writer: JsonWriter, value: Position?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("portrait")
        orientationPositionAdapter.toJson(writer, value.portrait)
        writer.name("landscape")
        orientationPositionAdapter.toJson(writer, value.landscape)
        writer.endObject()
    }
}
