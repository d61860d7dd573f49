/*
 * Maps ModulesModel to and from a JSON object with one key, Tapsell, whose string value becomes
 * the tapsellVersion property. Reading skips every other key and requires Tapsell to be present
 * and non-null: {"Tapsell":"x"} gives tapsellVersion "x", while {} throws a missing-property error
 * after endObject. Writing emits that single key.
 */
package ir.tapsell.sentry.model

import ir.tapsell.sentry.model.SentryEventModel.ModulesModel
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class SentryEventModel_ModulesModelJsonAdapter(moshi: Moshi) : JsonAdapter<ModulesModel>() {
    @JvmField
    val options: Options = Options.of("Tapsell")
    @JvmField
    val tapsellVersionAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "tapsellVersion")

    override fun fromJson(reader: JsonReader): ModulesModel {
        reader.beginObject()
        var tapsellVersion: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated Tapsell key replaces the earlier value; an explicit null fails here,
                // and the error carries the reader's current JSON path.
                0 -> tapsellVersion = tapsellVersionAdapter.fromJson(reader)
                    ?: throw unexpectedNull("tapsellVersion", "Tapsell", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModulesModel(
            tapsellVersion = tapsellVersion
                ?: throw missingProperty("tapsellVersion", "Tapsell", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModulesModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Tapsell")
        tapsellVersionAdapter.toJson(writer, value_.tapsellVersion)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SentryEventModel.ModulesModel)"
}
