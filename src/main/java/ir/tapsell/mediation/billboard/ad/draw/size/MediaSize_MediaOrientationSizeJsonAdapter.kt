/*
 * Reads and writes a MediaOrientationSize as a JSON object with Moshi, passing each field to an
 * adapter taken from the Moshi instance given to the constructor. fromJson walks the object once,
 * stores each field it recognizes and clears that field's bit in an int mask. It then picks a
 * constructor: the primary one when all five fields were present, otherwise a default-argument
 * constructor found by reflection. That constructor receives the mask, so absent fields take their
 * declared defaults, and it is looked up once and cached in constructorRef. toJson writes all five
 * fields in a fixed order and refuses a null value.
 */
package ir.tapsell.mediation.billboard.ad.draw.size

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ir.tapsell.mediation.billboard.ImageScaleType
import ir.tapsell.mediation.billboard.ad.draw.size.MediaSize.MediaOrientationSize
import java.io.IOException
import java.lang.reflect.Constructor
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize

class MediaSize_MediaOrientationSizeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediaOrientationSize>() {
    /**
     * selectName returns the position of a name in this list, so this order must match the indices
     * in fromJson's when branches; reordering one without the other would send values into the
     * wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("width", "height", "dimensionRatio", "padding", "resizeMode")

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

    private val resizeModeAdapter: JsonAdapter<ImageScaleType?> =
        moshi.adapter<ImageScaleType?>(
            ImageScaleType::class.java,
            emptySet(),
            "resizeMode"
        )

    /**
     * fromJson fills this lazily. Volatile makes a constructor stored by one thread visible to the
     * others, and two threads that race both look up the same constructor, so either write gives
     * the same result.
     */
    @Volatile
    private var constructorRef: Constructor<MediaOrientationSize>? =
        null

    override fun toString(): String =
        buildString(52) { append("GeneratedJsonAdapter(MediaSize.MediaOrientationSize)") }

    override fun fromJson(reader: JsonReader): MediaOrientationSize {
        val result: MediaOrientationSize
        reader.beginObject()
        var width: DimensionSize? = null
        var height: DimensionSize? = null
        var dimensionRatio: String? = null
        var padding: Padding? = null
        var resizeMode: ImageScaleType? = null
        // Starts with all bits set; bits 0x1 through 0x10 are cleared as width, height,
        // dimensionRatio, padding and resizeMode are read, and a bit still set tells the
        // default-argument constructor to use that parameter's default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown names and their values are skipped, so extra JSON keys never make
                    // parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null is accepted here and still clears the bit, so an explicit null
                    // reaches the constructor in place of the default; a repeated key simply
                    // overwrites the earlier value.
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

                4 -> {
                    // Unlike the other four fields, resizeMode may be absent but not null; a JSON
                    // null fails here with an error naming the field, so the non-null cast below
                    // never sees a parsed null.
                    resizeMode = this.resizeModeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("resizeMode", "resizeMode", reader)
                    mask = mask and 0x10.inv()
                }
            }
        }

        reader.endObject()
        // -32 is -1 with the low five bits cleared, reached only when every field appeared.
        // Example: an object with only width and resizeMode gives -1 & ~0x1 & ~0x10 = -18, so the
        // else branch runs and height, dimensionRatio and padding take their defaults.
        if (mask == -32) {
            result =
                MediaOrientationSize(
                    width,
                    height,
                    dimensionRatio,
                    padding,
                    resizeMode as ImageScaleType
                )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor =
                    MediaOrientationSize::class.java.getDeclaredConstructor(
                        DimensionSize::class.java,
                        DimensionSize::class.java,
                        String::class.java,
                        Padding::class.java,
                        ImageScaleType::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                constructorRef = localConstructor
            }
            // The trailing null fills the DefaultConstructorMarker slot; when resizeMode was
            // absent it is null here, but its mask bit is still set, so the constructor uses the
            // default.
            result = localConstructor.newInstance(
                width,
                height,
                dimensionRatio,
                padding,
                resizeMode,
                Integer.valueOf(mask),
                null
            )
        }
        return result
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value: MediaOrientationSize?
    ) {
        // Null is refused outright; callers that need to write null must wrap this adapter with
        // nullSafe.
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
        writer.name("resizeMode")
        this.resizeModeAdapter.toJson(writer, value.resizeMode)
        writer.endObject()
    }
}
