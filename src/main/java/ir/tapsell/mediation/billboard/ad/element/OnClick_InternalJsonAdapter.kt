/*
 * Converts OnClick.Internal to and from a JSON object with one required field, action, whose text
 * the delegate adapter turns into an Action constant. fromJson skips unrecognised fields, lets a
 * repeated action overwrite the earlier one, and throws if action is null or absent. toJson writes
 * only that field and refuses a null value.
 */
package ir.tapsell.mediation.billboard.ad.element

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OnClick_InternalJsonAdapter(moshi: Moshi) : JsonAdapter<OnClick.Internal>() {
    val options: JsonReader.Options = JsonReader.Options.of("action")

    /**
     * With Moshi's built-in enum adapter, a name that matches no Action constant fails here.
     */
    val actionAdapter: JsonAdapter<OnClick.Internal.Action> =
            moshi.adapter(OnClick.Internal.Action::class.java, emptySet(), "action")

    override fun fromJson(reader: JsonReader): OnClick.Internal {
        var action: OnClick.Internal.Action? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    action = actionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
                            "action", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked after endObject because action may appear at any position in the object.
        if (action == null) {
            throw Util.missingProperty("action", "action", reader)
        }
        return OnClick.Internal(
                action)
    }

    override fun toJson(writer: JsonWriter, value_: OnClick.Internal?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        actionAdapter.toJson(writer, value_.action)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("OnClick.Internal").append(')')
    }
}
