/*
 * Converts a stack-trace object between a JSON object and StackTraceModel using Moshi's streaming
 * reader and writer; the object has a single key, frames, which holds a list of FrameModel. The
 * list is handled by a delegate adapter that the Moshi instance resolves once, at construction,
 * for List<FrameModel>, so each frame's format depends on whatever adapter Moshi supplies for
 * FrameModel. Reading accepts extra keys and skips them, but fails if frames is null or absent.
 * Writing emits frames as the only key.
 */
package ir.tapsell.sentry.model

import ir.tapsell.sentry.model.SentryEventModel.ExceptionModel.Item.StackTraceModel
import ir.tapsell.sentry.model.SentryEventModel.ExceptionModel.Item.StackTraceModel.FrameModel
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class SentryEventModel_ExceptionModel_Item_StackTraceModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<StackTraceModel>() {
    /**
     * Key table for selectName: frames maps to index 0, and any other key yields -1, which sends
     * it to the skip branch.
     */
    @JvmField
    val options: Options = Options.of("frames")
    @JvmField
    val framesAdapter: JsonAdapter<List<FrameModel>> = moshi.adapter<List<FrameModel>>(
        Types.newParameterizedType(
            List::class.java, FrameModel::class.java
        ),
        emptySet<Annotation>(),
        "frames"
    )

    override fun fromJson(reader: JsonReader): StackTraceModel {
        reader.beginObject()
        var frames: List<FrameModel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If frames appears twice, the later list overwrites the earlier one; an explicit
                // JSON null fails here at once instead of reaching the missing-property check.
                0 -> frames = framesAdapter.fromJson(reader)
                    ?: throw unexpectedNull("frames", "frames", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StackTraceModel(
            frames = frames
                ?: throw missingProperty("frames", "frames", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: StackTraceModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("frames")
        framesAdapter.toJson(writer, value_.frames)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(SentryEventModel.ExceptionModel.Item.StackTraceModel)"
}
