/*
 * Reads a Color2 from a colour string through Color.parseColor and writes it back as eight hex
 * digits, so alpha is kept: opaque red, 0xFFFF0000, is written "#FFFF0000".
 */
package ir.tapsell.mediation.billboard.ad.draw.color

import android.graphics.Color
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("UNUSED_PARAMETER")
class Color2JsonAdapter(moshi: Moshi) : JsonAdapter<Color2>() {
    /**
     * A string that Color.parseColor cannot read throws IllegalArgumentException.
     */
    override fun fromJson(reader: JsonReader): Color2 = Color2(Color.parseColor(reader.nextString()))

    override fun toJson(writer: JsonWriter, value_: Color2?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // %08X pads with leading zeros, so transparent black is "#00000000".
        writer.value(String.format("#%08X", value_.value))
    }
}
