/*
 * Converts BillboardNativeAdShowInfo to and from JSON, nesting the ad content as an object that
 * Moshi's adapter for BillboardNativeAdContent reads and writes. Both properties are required on
 * read. A JSON null fails as soon as it is read, while an absent key fails only after the whole
 * object is consumed.
 */
package ir.tapsell.mediation.billboard.ad

import com.squareup.moshi.JsonReader

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter

import com.squareup.moshi.internal.Util

internal class BillboardNativeAdShowInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<BillboardNativeAdShowInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mediationAdId", "content")
    private val mediationAdIdAdapter = moshi.adapter<String>(String::class.java, emptySet(), "mediationAdId")
    /**
     * This adapter comes from the same Moshi instance, so the adapter Moshi returns for
     * BillboardNativeAdContent decides how nested content is parsed and validated.
     */
    private val contentAdapter =
        moshi.adapter<BillboardNativeAdContent>(
            BillboardNativeAdContent::class.java,
            emptySet(),
            "content"
        )

    override fun fromJson(reader: JsonReader): BillboardNativeAdShowInfo {
        reader.beginObject()
        var mediationAdId: String? = null
        var content: BillboardNativeAdContent? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    mediationAdId =
                        mediationAdIdAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "mediationAdId",
                                "mediationAdId",
                                reader
                            )

                1 ->
                    content =
                        contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)

                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped together with their whole value, including nested
                    // objects or arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These missingProperty checks run after endObject, so for {"content":{...}} the error is
        // raised only once the closing brace has been read.
        return BillboardNativeAdShowInfo(
            mediationAdId = mediationAdId ?: throw Util.missingProperty("mediationAdId", "mediationAdId", reader),
            content = content ?: throw Util.missingProperty("content", "content", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: BillboardNativeAdShowInfo?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mediationAdId")
        mediationAdIdAdapter.toJson(writer, value.mediationAdId)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BillboardNativeAdShowInfo)"
}
