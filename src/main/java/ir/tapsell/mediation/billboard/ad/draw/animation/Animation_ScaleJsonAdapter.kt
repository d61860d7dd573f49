/*
 * Reads and writes Animation.Scale as a JSON object with the keys valuesOfX, valuesOfY, pivotX,
 * pivotY and config through Moshi. Both value lists share one list adapter, and both pivots share
 * one float adapter. fromJson clears a mask bit for each pivot it reads. When both pivots are
 * present it calls the Scale constructor directly; otherwise it calls the cached default-argument
 * constructor so Scale's defaults supply the missing pivots. The two lists and config are
 * required, null for any known key throws, and toJson writes all five keys.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Animation_ScaleJsonAdapter(moshi: Moshi) : JsonAdapter<Animation.Scale>() {
    /**
     * The position of each name here is the index matched by the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("valuesOfX", "valuesOfY",
            "pivotX", "pivotY", "config")

    private val valuesAdapter: JsonAdapter<List<Float>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType), emptySet(), "valuesOfX")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "pivotX")

    private val configAdapter: JsonAdapter<AnimationConfig> =
        moshi.adapter(AnimationConfig::class.java, emptySet(), "config")

    @Volatile
    private var cachedConstructor: Constructor<Animation.Scale>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(Animation.Scale)"
    }

    override fun fromJson(reader: JsonReader): Animation.Scale? {
        reader.beginObject()

        // pivotX and pivotY are the third and fourth constructor parameters, so their bits are 2
        // and 3 (values 4 and 8); any bit left set selects that parameter's default.
        var mask11 = -1
        var valuesOfX: List<Float>? = null
        var valuesOfY: List<Float>? = null
        var pivotX = 0f
        var pivotY= 0f
        var config: AnimationConfig? = null
        while (reader.hasNext()) {
            // Unknown names return -1 and are skipped together with their values; a repeated known
            // key keeps the last value read.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    valuesOfX = valuesAdapter.fromJson(reader)
                    if (valuesOfX == null) {
                        throw Util.unexpectedNull("valuesOfX", "valuesOfX", reader)
                    }
                }
                1 -> {
                    valuesOfY = valuesAdapter.fromJson(reader)
                    if (valuesOfY == null) {
                        throw Util.unexpectedNull("valuesOfY", "valuesOfY", reader)
                    }
                }
                2 -> {
                    // The elvis throw turns a JSON null into an error before the mask bit is
                    // cleared.
                    pivotX = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pivotX", "pivotX", reader)
                    mask11 = mask11 and 0x4.inv()
                }
                3 -> {
                    pivotY = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pivotY", "pivotY", reader)
                    mask11 = mask11 and 0x8.inv()
                }
                4 -> {
                    config = configAdapter.fromJson(reader)
                    if (config == null) {
                        throw Util.unexpectedNull("config", "config", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Both pivots were read, so no default value is needed
        if (mask11 == -13) {
            if (valuesOfX == null) {
                throw Util.missingProperty("valuesOfX", "valuesOfX", reader)
            } else if (valuesOfY == null) {
                throw Util.missingProperty("valuesOfY", "valuesOfY", reader)
            } else if (config == null) {
                throw Util.missingProperty("config", "config", reader)
            } else {
                return Animation.Scale(valuesOfX, valuesOfY, pivotX, pivotY, config)
            }
        }
        // Otherwise the synthetic constructor applies the defaults selected by the mask
        var constructor: Constructor<Animation.Scale>? = this.cachedConstructor
        if (constructor == null) {
            // These types must match Scale's constructor followed by the int mask and the marker
            // class, or the lookup throws.
            constructor = Animation.Scale::class.java.getDeclaredConstructor(
                *arrayOf<Class<*>?>(MutableList::class.java, MutableList::class.java, java.lang.Float.TYPE, java.lang.Float.TYPE, AnimationConfig::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            ) as Constructor<Animation.Scale>
            this.cachedConstructor = constructor
        }
        // The required fields are checked in this order, so only the first missing one is
        // reported.
        if (valuesOfX == null) {
            throw Util.missingProperty("valuesOfX", "valuesOfX", reader)
        } else if (valuesOfY == null) {
            throw Util.missingProperty("valuesOfY", "valuesOfY", reader)
        } else if (config == null) {
            throw Util.missingProperty("config", "config", reader)
        } else {
            // The trailing null fills the marker slot, and the pivots still flagged in mask11 are
            // replaced by their defaults.
            return constructor!!.newInstance(
                *arrayOf<Any?>(
                    valuesOfX, valuesOfY, pivotX, pivotY, config, mask11, null
                )
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Animation.Scale?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Every field is written, defaults included, so the output reads back through the
            // direct-constructor branch.
            writer.beginObject()
            writer.name("valuesOfX")
            valuesAdapter.toJson(writer, value.valuesOfX)
            writer.name("valuesOfY")
            valuesAdapter.toJson(writer, value.valuesOfY)
            writer.name("pivotX")
            floatAdapter.toJson(writer, value.pivotX)
            writer.name("pivotY")
            floatAdapter.toJson(writer, value.pivotY)
            writer.name("config")
            configAdapter.toJson(writer, value.config)
            writer.endObject()
        }
    }
}
