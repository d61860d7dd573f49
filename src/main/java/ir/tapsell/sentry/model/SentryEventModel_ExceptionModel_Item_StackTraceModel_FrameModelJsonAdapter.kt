/*
 * Converts one stack frame between a JSON object and FrameModel, mapping the JSON keys in_app and
 * lineno to the properties inApp and lineNumber. fromJson reads keys in any order into nullable
 * locals and skips keys it does not recognise. After endObject it builds the model, throwing if
 * module, in_app, function or lineno was never seen; filename alone may be absent or null. toJson
 * writes all five keys in a fixed order. A single String delegate serves both module and function.
 */
package ir.tapsell.sentry.model

import ir.tapsell.sentry.model.SentryEventModel.ExceptionModel.Item.StackTraceModel.FrameModel
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class SentryEventModel_ExceptionModel_Item_StackTraceModel_FrameModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<FrameModel>() {
    /**
     * The index of each name here must match the when branches in fromJson: 0 filename, 1 module,
     * 2 in_app, 3 function, 4 lineno.
     */
    @JvmField
    val options: Options =
        Options.of("filename", "module", "in_app", "function", "lineno")
    @JvmField
    val filenameAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "filename")
    @JvmField
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "module")
    @JvmField
    val inAppAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet<Annotation>(), "inApp")
    @JvmField
    val lineNumberAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet<Annotation>(), "lineNumber")

    override fun fromJson(reader: JsonReader): FrameModel {
        reader.beginObject()
        var filename: String? = null
        var module: String? = null
        var inApp: Boolean? = null
        var function: String? = null
        var lineNumber: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // filename has no null check here and no missing-property check below, so a frame
                // without a filename still decodes, with filename left null.
                0 -> filename = filenameAdapter.fromJson(reader)

                1 -> module = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("module", "module", reader)

                2 -> inApp = inAppAdapter.fromJson(reader)
                    ?: throw unexpectedNull("inApp", "in_app", reader)

                3 -> function = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("function", "function", reader)

                4 -> lineNumber = lineNumberAdapter.fromJson(reader)
                    ?: throw unexpectedNull("lineNumber", "lineno", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only after the whole object has been consumed, so an object
        // without module fails at this point rather than partway through reading.
        return FrameModel(
            filename,
            module = module
                ?: throw missingProperty("module", "module", reader),
            inApp = inApp
                ?: throw missingProperty("inApp", "in_app", reader),
            function = function
                ?: throw missingProperty("function", "function", reader),
            lineNumber = lineNumber
                ?: throw missingProperty("lineNumber", "lineno", reader)
        )
    }

    /**
     * Keys are always written as filename, module, in_app, function, lineno, whatever order they
     * arrived in when the frame was read.
     */
    override fun toJson(writer: JsonWriter, value_: FrameModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("filename")
        filenameAdapter.toJson(writer, value_.filename)
        writer.name("module")
        stringAdapter.toJson(writer, value_.module)
        writer.name("in_app")
        inAppAdapter.toJson(writer, value_.inApp)
        writer.name("function")
        stringAdapter.toJson(writer, value_.function)
        writer.name("lineno")
        lineNumberAdapter.toJson(writer, value_.lineNumber)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(SentryEventModel.ExceptionModel.Item.StackTraceModel.FrameModel)"
}
