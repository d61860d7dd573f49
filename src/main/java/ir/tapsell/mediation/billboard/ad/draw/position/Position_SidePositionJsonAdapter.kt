/*
 * Reads and writes a SidePosition as a JSON object whose "elementTag", "elementSide" and "margin"
 * keys are all required. Each value goes through a Moshi adapter for its type. Since the class has
 * no defaults, fromJson calls the constructor directly with no mask.
 */
package ir.tapsell.mediation.billboard.ad.draw.position

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Position_SidePositionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Position.SidePosition>() {
    /**
     * selectName returns 0, 1 or 2 in this order, and -1 for other names, which are skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("elementTag", "elementSide", "margin")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "elementTag"
    )

    private val sideAdapter: JsonAdapter<Position.Side> =
        moshi.adapter(Position.Side::class.java, emptySet(), "elementSide")

    /**
     * The adapter is requested with the primitive int type; the non-null assertion holds because
     * Int always has a primitive type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "margin"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Position.SidePosition)"

    override fun fromJson(reader: JsonReader): Position.SidePosition {
        // Nullable locals let the end of parsing tell a key that never appeared apart from one
        // that was read.
        var elementTag: String? = null
        var elementSide: Position.Side? = null
        var margin: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A key present with a JSON null fails here with unexpectedNull, and a repeated
                // key overwrites the earlier value.
                0 -> elementTag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "elementTag",
                    "elementTag",
                    reader
                )
                1 -> elementSide = sideAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "elementSide",
                    "elementSide",
                    reader
                )
                2 -> margin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "margin",
                    "margin",
                    reader
                )
            }
        }
        reader.endObject()
        // Any local still null here means its key never appeared, and that absence fails with
        // missingProperty naming the key; because of the order of the checks, elementTag is
        // reported first.
        return Position.SidePosition(
            elementTag = elementTag ?: throw Util.missingProperty("elementTag", "elementTag", reader),
            elementSide = elementSide ?: throw Util.missingProperty(
                "elementSide",
                "elementSide",
                reader
            ),
            margin = margin ?: throw Util.missingProperty("margin", "margin", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Position.SidePosition?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three fields are always written, in declaration order.
        writer.beginObject()
        writer.name("elementTag")
        stringAdapter.toJson(writer, value.elementTag)
        writer.name("elementSide")
        sideAdapter.toJson(writer, value.elementSide)
        writer.name("margin")
        intAdapter.toJson(writer, value.margin)
        writer.endObject()
    }
}
