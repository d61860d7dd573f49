/*
 * Reads and writes Header2Model as a JSON object with type and content_type. fromJson records
 * which keys it saw in a bit mask. With both keys present it calls the primary constructor.
 * Otherwise it calls Kotlin's default-argument constructor, looked up once by reflection, so
 * missing fields take their declared defaults.
 */
package ir.tapsell.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class Header2ModelJsonAdapter(moshi: Moshi) : JsonAdapter<Header2Model>() {

    private val options: JsonReader.Options = JsonReader.Options.of("type", "content_type")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Cached after the first fallback lookup; Volatile makes the reference visible across threads,
     * and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Header2Model>? = null

    override fun fromJson(reader: JsonReader): Header2Model? {
        var type: String? = null
        var contentType: String? = null
        // All bits start set; bit 0 stands for type and bit 1 for contentType, and each is cleared
        // once its key is read.
        var mask = 0xFFFFFFFF.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    contentType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("contentType", "content_type", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Fast path: every property present, no defaults needed
        if (mask == 0xFFFFFFFC.toInt()) {
            // Reading both keys clears bits 0 and 1, giving 0xFFFFFFFC, so both locals are
            // non-null and the casts hold.
            return Header2Model(type as String, contentType as String)
        }

        // Reflection fallback
        val ctor = constructorRef ?: Header2Model::class.java
            .getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // Set mask bits mark the parameters that take defaults: with only type read the mask is
        // 0xFFFFFFFD, so contentType becomes application/json; the trailing null fills the marker
        // parameter.
        return ctor.newInstance(
            type,
            contentType,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Header2Model?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("content_type")
        stringAdapter.toJson(writer, value_.contentType)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(Header2Model)"
}
