/*
 * Converts the event's tag set between JSON and TagsModel, where the JSON key app holds the
 * packageName property. Of the seven keys, app, engine and level are required strings and fail on
 * null or absence; brand, os, targetSdkVersion and minSdkVersion accept null and may be missing.
 * Three delegates cover these fields: a nullable String adapter for brand and os, a non-null
 * String adapter for the required strings, and a boxed Int adapter for the two SDK numbers. toJson
 * passes all seven properties through the same delegates in a fixed key order.
 */
package ir.tapsell.sentry.model

import ir.tapsell.sentry.model.SentryEventModel.TagsModel
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class SentryEventModel_TagsModelJsonAdapter(moshi: Moshi) : JsonAdapter<TagsModel>() {
    /**
     * Indices 0 to 6 follow this order and must stay in step with the when branches in fromJson.
     */
    @JvmField
    val options: Options = Options.of(
        "brand",
        "app",
        "engine",
        "targetSdkVersion",
        "minSdkVersion",
        "level",
        "os"
    )

    @JvmField
    val brandAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "brand")
    @JvmField
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "packageName")
    /**
     * Resolved for the boxed Integer type rather than the primitive one, so a JSON null comes back
     * as a null Int instead of failing the read.
     */
    @JvmField
    val intAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet<Annotation>(), "targetSdkVersion")

    override fun fromJson(reader: JsonReader): TagsModel {
        reader.beginObject()
        var brand: String? = null
        var packageName: String? = null
        var engine: String? = null
        var targetSdkVersion: Int? = null
        var minSdkVersion: Int? = null
        var level: String? = null
        var os: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> brand = brandAdapter.fromJson(reader)

                1 -> packageName = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("packageName", "app", reader)

                2 -> engine = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("engine", "engine", reader)

                3 -> targetSdkVersion = intAdapter.fromJson(reader)

                4 -> minSdkVersion = intAdapter.fromJson(reader)

                5 -> level = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("level", "level", reader)

                // os reuses the nullable brand adapter, so a null os value is kept as null instead
                // of raising an error.
                6 -> os = brandAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The optional fields are passed by position, so this call relies on TagsModel's
        // constructor order: brand, packageName, engine, targetSdkVersion, minSdkVersion, level,
        // os.
        return TagsModel(
            brand,
            packageName = packageName
                ?: throw missingProperty("packageName", "app", reader),
            engine = engine
                ?: throw missingProperty("engine", "engine", reader),
            targetSdkVersion,
            minSdkVersion,
            level = level
                ?: throw missingProperty("level", "level", reader),
            os
        )
    }

    override fun toJson(writer: JsonWriter, value_: TagsModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brand")
        brandAdapter.toJson(writer, value_.brand)
        writer.name("app")
        stringAdapter.toJson(writer, value_.packageName)
        writer.name("engine")
        stringAdapter.toJson(writer, value_.engine)
        writer.name("targetSdkVersion")
        intAdapter.toJson(writer, value_.targetSdkVersion)
        writer.name("minSdkVersion")
        intAdapter.toJson(writer, value_.minSdkVersion)
        writer.name("level")
        stringAdapter.toJson(writer, value_.level)
        writer.name("os")
        brandAdapter.toJson(writer, value_.os)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SentryEventModel.TagsModel)"
}
