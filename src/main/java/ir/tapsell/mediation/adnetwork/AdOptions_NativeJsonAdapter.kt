/*
 * Converts AdOptions.Native to and from a JSON object whose only key, autoPlay, may be left out.
 * When autoPlay is read, fromJson clears bit 0 of a mask and calls the constructor directly. When
 * it is absent, it uses a cached reflective defaults constructor, so the class's declared default
 * applies. toJson always writes autoPlay.
 */
package ir.tapsell.mediation.adnetwork

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AdOptions_NativeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdOptions.Native>() {
    @Volatile
    private var constructorRef: Constructor<AdOptions.Native>? = null

    private val fieldNames: JsonReader.Options = JsonReader.Options.of(
        "autoPlay",
    )
    private val autoPlayAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "autoPlay")

    override fun fromJson(reader: JsonReader): AdOptions.Native {
        // false is only a placeholder; when autoPlay is absent, the still-set mask bit tells the
        // defaults constructor to ignore it.
        var autoPlay: Boolean? = false
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(fieldNames)) {
                0 -> {
                    autoPlay = autoPlayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoPlay", "autoPlay", reader)
                    // 0xfffffffe is -2, which is -1 with bit 0, the autoPlay parameter, cleared to
                    // mark it as supplied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"autoPlay":true} leaves mask0 at -2 and builds directly, while {} keeps -1 and
        // takes the reflective branch.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            AdOptions.Native(
                autoPlay = autoPlay as Boolean,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AdOptions.Native> = this.constructorRef ?:
                AdOptions.Native::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The arguments are the autoPlay placeholder, the mask, and null for the marker
            // parameter.
            localConstructor.newInstance(
                autoPlay,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: AdOptions.Native?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("autoPlay")
        autoPlayAdapter.toJson(writer, value.autoPlay)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(38) { append("GeneratedJsonAdapter(AdOptions.Native)") }
    }
}
