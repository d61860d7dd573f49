/*
 * Reads and writes Animation.Translation as a JSON object with the keys valuesOfX, valuesOfY and
 * config through Moshi. Both lists use one shared list adapter. All three keys are required and
 * none has a default, so fromJson needs no mask or reflective constructor. The fields are
 * collected in a loop over the names and checked after the object closes, and toJson writes the
 * same three keys.
 */
package ir.tapsell.mediation.billboard.ad.draw.animation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class Animation_TranslationJsonAdapter(moshi: Moshi) : JsonAdapter<Animation.Translation>() {
    /**
     * Each name's index here is the value selectName returns and the branch number in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("valuesOfX", "valuesOfY", "config")

    private val valuesAdapter: JsonAdapter<List<Float>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType), emptySet(), "valuesOfX")

    private val configAdapter: JsonAdapter<AnimationConfig> =
        moshi.adapter(AnimationConfig::class.java, emptySet(), "config")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Animation.Translation)"
    }

    override fun fromJson(reader: JsonReader): Animation.Translation? {
        reader.beginObject()

        var valuesOfX: List<Float>? = null
        var valuesOfY: List<Float>? = null
        var config: AnimationConfig? = null

        while (reader.hasNext()) {
            // A result of -1 is an unknown name, which is skipped along with its value; a repeated
            // known key overwrites the earlier one.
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
                    config = configAdapter.fromJson(reader)
                    if (config == null) {
                        throw Util.unexpectedNull("config", "config", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A missing key is caught only here, after the whole object has been consumed, and the
        // first missing field in this order is reported.
        if (valuesOfX == null) {
            throw Util.missingProperty("valuesOfX", "valuesOfX", reader)
        } else if (valuesOfY == null) {
            throw Util.missingProperty("valuesOfY", "valuesOfY", reader)
        } else if (config == null) {
            throw Util.missingProperty("config", "config", reader)
        } else {
            // The constructor is called directly because every parameter is always supplied.
            return Animation.Translation(valuesOfX, valuesOfY, config)
        }
    }

    override fun toJson(writer: JsonWriter, value: Animation.Translation?) {
        if (value == null) {
            // A null value is rejected; callers that need null support wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("valuesOfX")
            valuesAdapter.toJson(writer, value.valuesOfX)
            writer.name("valuesOfY")
            valuesAdapter.toJson(writer, value.valuesOfY)
            writer.name("config")
            configAdapter.toJson(writer, value.config)
            writer.endObject()
        }
    }
}
