/*
 * Reads and writes an OrientationPosition as a JSON object with optional "left", "top", "right"
 * and "bottom" keys, each handed to the SidePosition adapter. As in the Position adapter, fromJson
 * clears one mask bit for each key it sees. Unless all four keys were present, it builds the
 * object through the reflective defaults constructor, so missing edges take their default of null.
 */
package ir.tapsell.mediation.billboard.ad.draw.position

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Position_OrientationPositionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Position.OrientationPosition>() {
    private val options: JsonReader.Options = JsonReader.Options.of("left", "top", "right", "bottom")

    private val sidePositionAdapter: JsonAdapter<Position.SidePosition?> =
        moshi.adapter(Position.SidePosition::class.java, emptySet(), "left")

    @Volatile
    private var constructorRef: Constructor<Position.OrientationPosition>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Position.OrientationPosition)"

    override fun fromJson(reader: JsonReader): Position.OrientationPosition {
        var left: Position.SidePosition? = null
        var top: Position.SidePosition? = null
        var right: Position.SidePosition? = null
        var bottom: Position.SidePosition? = null
        // Bits 0 to 3 track left, top, right and bottom; and-ing with -2, -3, -5 and -9 clears bit
        // 0, 1, 2 and 3 respectively.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names are skipped, and a repeated edge key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Each result is stored without a null check because every edge is nullable,
                    // and the key's bit is cleared either way.
                    left = sidePositionAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }

                1 -> {
                    top = sidePositionAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }

                2 -> {
                    right = sidePositionAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }

                3 -> {
                    bottom = sidePositionAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 to 3 cleared is -16. Example: if only left and top are present, the mask
        // is -1 and -2 and -3 = -4, which leaves bits 2 and 3 set, so right and bottom take their
        // default.
        if (mask0 == -16) {
            return Position.OrientationPosition(
                left = left,
                top = top,
                right = right,
                bottom = bottom
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameters are four SidePosition slots, then the int mask, then the marker,
                // which receives null.
                localConstructor = Position.OrientationPosition::class.java.getDeclaredConstructor(
                    Position.SidePosition::class.java,
                    Position.SidePosition::class.java,
                    Position.SidePosition::class.java,
                    Position.SidePosition::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            // The mask is passed as is, and its higher bits stay set.
            return localConstructor.newInstance(
                left,
                top,
                right,
                bottom,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Position.OrientationPosition?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four names are written even when an edge is null, and writing that value is left to
        // the SidePosition adapter.
        writer.beginObject()
        writer.name("left")
        sidePositionAdapter.toJson(writer, value.left)
        writer.name("top")
        sidePositionAdapter.toJson(writer, value.top)
        writer.name("right")
        sidePositionAdapter.toJson(writer, value.right)
        writer.name("bottom")
        sidePositionAdapter.toJson(writer, value.bottom)
        writer.endObject()
    }
}
