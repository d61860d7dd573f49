/*
 * Reads and writes Placeholder.Icon with Moshi, handing each field to an adapter obtained from the
 * Moshi instance at construction. fromJson walks the object once, keeping the last value seen for
 * each known key and skipping the rest. It then builds the icon through the primary constructor,
 * or through a cached reflective constructor that takes a presence mask when backgroundColor or
 * size is absent. toJson emits the four keys in a fixed order.
 */
package ir.tapsell.mediation.billboard.ad.draw

import ir.tapsell.mediation.billboard.ad.draw.color.Color2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize

/**
 * Builds Placeholder.Icon from a JSON object with keys color, backgroundColor, size and name,
 * and writes it back with the keys in that order.
 */
class Placeholder_IconJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Placeholder.Icon>() {
    
    /**
     * selectName returns positions in this list, so the branches 0 to 3 in fromJson must stay in
     * step with this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("color",
            "backgroundColor", "size", "name")
    
    private val colorAdapter: JsonAdapter<Color2> = moshi.adapter(Color2::class.java,
            emptySet(), "color")
    
    private val sizeAdapter: JsonAdapter<DimensionSize> = moshi.adapter(DimensionSize::class.java,
            emptySet(), "size")
    
    private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")
    
    @Volatile
    private var constructorRef: Constructor<Placeholder.Icon>? = null
    
    override fun fromJson(reader: JsonReader): Placeholder.Icon {
        var color: Color2? = null
        var backgroundColor: Color2? = null
        var size: DimensionSize? = null
        var name: String? = null
        // Starts with every bit set; clearing bit 2 marks backgroundColor as given and bit 4 marks
        // size. color and name never touch the mask, and a null color, backgroundColor or size is
        // kept as read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> color = this@Placeholder_IconJsonAdapter.colorAdapter.fromJson(reader)
                1 -> {
                    backgroundColor = this@Placeholder_IconJsonAdapter.colorAdapter
                            .fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    size = this@Placeholder_IconJsonAdapter.sizeAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                // A JSON null for name throws here; a missing name throws only after the loop,
                // when the icon is built.
                3 -> name = this@Placeholder_IconJsonAdapter.nameAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -7 is -1 with bits 2 and 4 cleared, so both optional keys were present. With only size
        // given the mask is -5, bit 2 is still set, and the mask-taking constructor uses the
        // class's default for backgroundColor.
        return if (mask == -7) {
            Placeholder.Icon(
                    color, backgroundColor, size,
                    name
                            ?: throw Util.missingProperty("name", "name", reader)
            )
        } else {
            val localConstructor: Constructor<Placeholder.Icon> =
                    this.constructorRef ?: Placeholder.Icon::class.java.getDeclaredConstructor(Color2::class.java, Color2::class.java, DimensionSize::class.java,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(color, backgroundColor, size,
                    name
                            ?: throw Util.missingProperty("name", "name", reader),
                    mask, null)
        }
    }
    
    override fun toJson(
            writer: JsonWriter,
            value_: Placeholder.Icon?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("color")
        this.colorAdapter.toJson(writer, value_.color)
        writer.name("backgroundColor")
        this.colorAdapter.toJson(writer, value_.backgroundColor)
        writer.name("size")
        this.sizeAdapter.toJson(writer, value_.size)
        writer.name("name")
        this.nameAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
    
    override fun toString(): String {
        // 38 is exactly the length of the label, so the builder never has to grow.
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(Placeholder.Icon)")
        return sb.toString()
    }
    
}
