/*
 * Converts Padding to and from a JSON object of left, top, right and bottom integers, using a
 * single Int adapter for all four sides. fromJson records in a bit mask which sides appeared and
 * calls the primary constructor only when all four did. Otherwise it calls Padding's
 * default-argument constructor through reflection, cached in constructorRef, so missing sides fall
 * back to 0. toJson always writes all four sides.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class PaddingJsonAdapter(moshi: Moshi) : JsonAdapter<Padding>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("left", "top", "right", "bottom")

    /**
     * All four sides share this adapter because they have the same Int type; "left" is simply the
     * first field that uses it.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.java,
            emptySet(),
            "left"
        )

    @Volatile
    private var constructorRef: Constructor<Padding>? = null

    override fun toString(): String =
        buildString(29) { append("GeneratedJsonAdapter(Padding)") }

    override fun fromJson(reader: JsonReader): Padding {
        val result: Padding
        reader.beginObject()
        // These locals start at 0, matching Padding's defaults, but the mask, not these values,
        // decides whether a side was present.
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Sides are non-null Int, so a JSON null fails here with an error naming the
                    // field; an absent side is allowed and gets its default.
                    left = this.intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("left", "left", reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    top = this.intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("top", "top", reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    right = this.intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("right", "right", reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    bottom = this.intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bottom", "bottom", reader)
                    mask = mask and 0x8.inv()
                }
            }
        }

        reader.endObject()
        // -16 is -1 with bits 0x1 to 0x8 cleared, so all four sides were read. Example:
        // {"left":4,"top":2} leaves -1 & ~0x1 & ~0x2 = -4, and the reflective constructor receives
        // -4, which gives right and bottom their default of 0.
        if (mask == -16) {
            result = Padding(
                left, top, right, bottom
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The five primitive ints are the four sides plus the mask, followed by the marker
                // type that tells this constructor apart from the primary one.
                localConstructor =
                    Padding::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                constructorRef = localConstructor
            }
            result = localConstructor.newInstance(
                left,
                top,
                right,
                bottom,
                Integer.valueOf(mask),
                null
            )
        }
        return result
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value: Padding?
    ) {
        // Null is refused; wrap the adapter with nullSafe to write nullable Padding values.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("left")
        this.intAdapter.toJson(writer, Integer.valueOf(value.left))
        writer.name("top")
        this.intAdapter.toJson(writer, Integer.valueOf(value.top))
        writer.name("right")
        this.intAdapter.toJson(writer, Integer.valueOf(value.right))
        writer.name("bottom")
        this.intAdapter.toJson(writer, Integer.valueOf(value.bottom))
        writer.endObject()
    }
}
