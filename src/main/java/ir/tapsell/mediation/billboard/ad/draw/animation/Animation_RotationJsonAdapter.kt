/*
 * Reads and writes Animation.Rotation as a JSON object with the keys values, pivotX, pivotY and
 * config, using Moshi child adapters that are built once in the constructor. fromJson reads the
 * names one at a time and records in a bit mask which pivots were present. After the object ends
 * it either calls the Rotation constructor directly or, if a pivot was absent, calls Kotlin's
 * default-argument constructor found by reflection so the class's own defaults fill the gap.
 * values and config are required, and a JSON null for any known key throws. toJson writes all four
 * keys in a fixed order.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Animation_RotationJsonAdapter(moshi: Moshi) : JsonAdapter<Animation.Rotation>() {
    /**
     * The index of each name here is what selectName returns and what the when branches below
     * match, so reordering these names means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("values", "pivotX", "pivotY", "config")

    private val valuesAdapter: JsonAdapter<List<Float>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType), emptySet(), "values")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "pivotX")

    private val configAdapter: JsonAdapter<AnimationConfig> =
        moshi.adapter(AnimationConfig::class.java, emptySet(), "config")

    @Volatile
    private var cachedConstructor: Constructor<Animation.Rotation>? = null

    override fun fromJson(reader: JsonReader): Animation.Rotation {
        var config: AnimationConfig? = null
        reader.beginObject()

        var values: List<Float>? = null
        var pivotX: Float? = 0f
        var pivotY: Float? = 0f
        // Starts with all bits set; reading pivotX clears bit 1 and reading pivotY clears bit 2,
        // matching their parameter positions, and any bit still set tells the default-argument
        // constructor to use that parameter's declared default.
        var mask11: Int = -1

        while (reader.hasNext()) {
            // A result of -1 means the name is not in options, so the name and its value are
            // skipped; a repeated known key overwrites the earlier value.
            val anInt:Int = reader.selectName(this@Animation_RotationJsonAdapter.options);
            when (anInt) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    values = this@Animation_RotationJsonAdapter.valuesAdapter.fromJson(reader)
                    if (values == null) {
                        throw Util.unexpectedNull("values", "values", reader)
                    }
                }

                1 -> {
                    val originalY = this@Animation_RotationJsonAdapter.floatAdapter.fromJson(reader)
                    if (originalY == null) {
                        throw Util.unexpectedNull("pivotX", "pivotX", reader)
                    }
                    pivotX = originalY
                    mask11 = mask11 and 2.inv()
                }

                2 -> {
                    pivotY = floatAdapter.fromJson(reader)
                    if (pivotY == null) {
                        throw Util.unexpectedNull("pivotY", "pivotY", reader)
                    }
                    mask11 = mask11 and 4.inv()
                }

                3 -> {
                    config = configAdapter.fromJson(reader)
                    if (config == null) {
                        throw Util.unexpectedNull("config", "config", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Both pivots were read, so no default value is needed
        if (mask11 == -7) {
            if (values == null) {
                throw Util.missingProperty("values", "values", reader)
            } else if (config == null) {
                throw Util.missingProperty("config", "config", reader)
            } else {
                return Animation.Rotation(
                    values = values,
                    pivotX = pivotX ?: 0f,
                    pivotY = pivotY ?: 0f,
                    config =  config
                )
            }
        }

        // Otherwise the synthetic constructor applies the defaults selected by the mask
        var constructor: Constructor<Animation.Rotation>
        if (this.cachedConstructor == null) {
            // These parameter types mirror Rotation's constructor plus the int mask and the
            // marker, so a change to Rotation's parameters needs the same change here or the
            // lookup throws NoSuchMethodException.
            constructor = Animation.Rotation::class.java.getDeclaredConstructor(*arrayOf<Class<*>?>(
                    MutableList::class.java, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, AnimationConfig::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            )
            this.cachedConstructor = constructor
        } else {
            constructor = this.cachedConstructor!!
        }

        if (values == null) {
            throw Util.missingProperty("values", "values", reader)
        } else if (config == null) {
            throw Util.missingProperty("config", "config", reader)
        } else {
            // The trailing null fills the marker slot; a pivot whose bit is still set is replaced
            // by its default, so the 0f starting values matter only for pivots that were read.
            return constructor.newInstance(*arrayOf(values, pivotX, pivotY, config, mask11, null));
        }
    }

    override fun toJson(writer: JsonWriter, value: Animation.Rotation?) {
        // A null value is rejected; callers that need null support wrap this adapter with
        // nullSafe().
        val rotation = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Both pivots are written even when they hold default values, so reading this output back
        // takes the direct-constructor branch.
        writer.beginObject()
        writer.name("values")
        valuesAdapter.toJson(writer, rotation.values)
        writer.name("pivotX")
        floatAdapter.toJson(writer, rotation.pivotX)
        writer.name("pivotY")
        floatAdapter.toJson(writer, rotation.pivotY)
        writer.name("config")
        configAdapter.toJson(writer, rotation.config)
        writer.endObject()

    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Animation.Rotation)"
    }
}
