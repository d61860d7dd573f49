/*
 * Converts Size to and from a JSON object with portrait and landscape entries, both handled by one
 * Size.OrientationSize adapter taken from Moshi. fromJson tracks in a two-bit mask which entries
 * appeared. With both present it calls the primary constructor; otherwise it calls the
 * default-argument constructor, found by reflection and cached in constructorRef, so a missing
 * orientation becomes a new OrientationSize(). toJson writes both entries.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class SizeJsonAdapter(moshi: Moshi) : JsonAdapter<Size>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("portrait", "landscape")

    private val orientationSizeAdapter: JsonAdapter<Size.OrientationSize?> =
        moshi.adapter<Size.OrientationSize?>(
            Size.OrientationSize::class.java,
            emptySet(),
            "portrait"
        )

    @Volatile
    private var constructorRef: Constructor<Size>? = null

    override fun toString(): String =
        buildString(26) { append("GeneratedJsonAdapter(Size)") }

    override fun fromJson(reader: JsonReader): Size {
        val result: Size
        reader.beginObject()
        var portrait: Size.OrientationSize? = null
        var landscape: Size.OrientationSize? = null
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An orientation may be omitted but not null: a JSON null fails here with an
                    // error naming the field, which also keeps the casts below from ever seeing
                    // null.
                    portrait = this.orientationSizeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("portrait", "portrait", reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    landscape = this.orientationSizeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("landscape", "landscape", reader)
                    mask = mask and 0x2.inv()
                }
            }
        }

        reader.endObject()
        // -4 is -1 with bits 0x1 and 0x2 cleared, so both orientations were read and the casts
        // cannot fail. Example: an object with only "portrait" gives a mask of -2, so the
        // reflective path builds landscape from its default.
        if (mask == -4) {
            result = Size(portrait as Size.OrientationSize, landscape as Size.OrientationSize)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor =
                    Size::class.java.getDeclaredConstructor(
                        Size.OrientationSize::class.java,
                        Size.OrientationSize::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                constructorRef = localConstructor
            }
            // A missing orientation is passed here as null, but its bit is still set in the mask,
            // so the constructor puts the default in its place.
            result = localConstructor.newInstance(
                portrait,
                landscape,
                Integer.valueOf(mask),
                null
            )
        }
        return result
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Size?) {
        // Null is refused; wrap the adapter with nullSafe to write a nullable Size.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("portrait")
        this.orientationSizeAdapter.toJson(writer, value.portrait)
        writer.name("landscape")
        this.orientationSizeAdapter.toJson(writer, value.landscape)
        writer.endObject()
    }
}
