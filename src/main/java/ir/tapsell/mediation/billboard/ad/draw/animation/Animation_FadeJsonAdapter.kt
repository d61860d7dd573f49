/*
 * Reads and writes Animation.Fade with Moshi. Fade has no default values, so fromJson needs no
 * presence mask: it collects values and config in one pass and calls the constructor directly.
 * toJson writes the two keys in the same order.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * internal keeps the adapter visible only within its module.
 */
internal class Animation_FadeJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Animation.Fade>() {
    
    private val options: JsonReader.Options = JsonReader.Options.of("values", "config")
    
    /**
     * The element type is boxed Float because a parameterized List holds objects, not primitive
     * floats.
     */
    private val valuesAdapter: JsonAdapter<List<Float>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    Float::class.javaObjectType), emptySet(), "values")
    
    private val configAdapter: JsonAdapter<AnimationConfig> =
            moshi.adapter(AnimationConfig::class.java,
                    emptySet(), "config")
    
    /**
     * A JSON null for either key throws at once. After the loop, a missing values is reported
     * before a missing config. Duplicate keys keep the last value, and unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): Animation.Fade {
        var values: List<Float>? = null
        var config: AnimationConfig? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> values = valuesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("values", "values", reader)
                1 -> config = configAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("config", "config", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Animation.Fade(values ?: throw Util.missingProperty("values", "values", reader),
                config ?: throw Util.missingProperty("config", "config", reader))
    }
    
    override fun toJson(writer: JsonWriter, value_: Animation.Fade?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("values")
        valuesAdapter.toJson(writer, value_.values)
        writer.name("config")
        configAdapter.toJson(writer, value_.config)
        writer.endObject()
    }
    
    override fun toString(): String {
        // 36 is the exact length of the label.
        val sb = StringBuilder(36)
        sb.append("GeneratedJsonAdapter(Animation.Fade)")
        return sb.toString()
    }
    
}
