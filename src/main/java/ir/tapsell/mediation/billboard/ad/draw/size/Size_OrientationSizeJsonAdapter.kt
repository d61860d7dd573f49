/*
 * Converts Size.OrientationSize to and from a JSON object with width, height, dimensionRatio and
 * padding; each field goes through an adapter from Moshi, and width and height share one. fromJson
 * reads the fields in any order, skips unknown ones and clears one mask bit for each field it
 * finds. With all four found it calls the primary constructor; otherwise it calls a
 * default-argument constructor that is looked up by reflection once and cached in constructorRef.
 * toJson writes the four fields in a fixed order.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ad.draw.size.Size.OrientationSize
import java.io.IOException
import java.lang.reflect.Constructor
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize

class Size_OrientationSizeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrientationSize>() {
    /**
     * The when branches in fromJson use positions in this list, so the list and the branches must
     * change together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("width", "height", "dimensionRatio", "padding")

    /**
     * Height uses this adapter as well, because it has the same DimensionSize? type.
     */
    private val widthAdapter: JsonAdapter<DimensionSize?> =
        moshi.adapter<DimensionSize?>(
            DimensionSize::class.java,
            emptySet(),
            "width"
        )

    private val dimensionRatioAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "dimensionRatio"
        )

    private val paddingAdapter: JsonAdapter<Padding?> =
        moshi.adapter<Padding?>(
            Padding::class.java,
            emptySet(),
            "padding"
        )

    /**
     * Filled on the first fromJson call that misses a field; Volatile makes the constructor found
     * there visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<OrientationSize>? =
        null

    override fun toString(): String =
        buildString(42) { append("GeneratedJsonAdapter(Size.OrientationSize)") }

    override fun fromJson(reader: JsonReader): OrientationSize {
        val result: OrientationSize
        reader.beginObject()
        var width: DimensionSize? = null
        var height: DimensionSize? = null
        var dimensionRatio: String? = null
        var padding: Padding? = null
        // Bits 0x1, 0x2, 0x4 and 0x8 stand for width, height, dimensionRatio and padding; a bit
        // still set means that field was absent.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Nulls are accepted for all four fields; since every default is also null, an
                    // explicit null and a missing key produce equal field values, only through
                    // different constructors.
                    width = this.widthAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    height = this.widthAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    dimensionRatio = this.dimensionRatioAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    padding = this.paddingAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
            }
        }

        reader.endObject()
        // -16 is -1 with the low four bits cleared. Example: {"padding":{"left":1}} clears only
        // 0x8 and leaves -9, so the reflective constructor is called with -9, and width, height
        // and dimensionRatio take their null defaults.
        if (mask == -16) {
            result = OrientationSize(width, height, dimensionRatio, padding)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor =
                    OrientationSize::class.java.getDeclaredConstructor(
                        DimensionSize::class.java,
                        DimensionSize::class.java,
                        String::class.java,
                        Padding::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                constructorRef = localConstructor
            }
            // The final null fills the DefaultConstructorMarker parameter, which only sets this
            // constructor's signature apart from the primary one.
            result = localConstructor.newInstance(
                width,
                height,
                dimensionRatio,
                padding,
                Integer.valueOf(mask),
                null
            )
        }
        return result
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value: OrientationSize?
    ) {
        // Null is refused; callers writing nullable values must wrap this adapter with nullSafe.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("width")
        this.widthAdapter.toJson(writer, value.width)
        writer.name("height")
        this.widthAdapter.toJson(writer, value.height)
        writer.name("dimensionRatio")
        this.dimensionRatioAdapter.toJson(writer, value.dimensionRatio)
        writer.name("padding")
        this.paddingAdapter.toJson(writer, value.padding)
        writer.endObject()
    }
}
