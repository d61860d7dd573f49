/*
 * Converts a pause-layout model to and from a JSON object with Moshi. fromJson matches each key
 * against a fixed list of names and hands its value to a child adapter, which the Moshi instance
 * supplies when this adapter is built. All four keys are required and must not be null: a null
 * value fails at its key, and a missing key fails once the object is closed. toJson writes the
 * same four keys, in a fixed order, through the same child adapters.
 */
package ir.tapsell.mediation.billboard.network.model

import ir.tapsell.mediation.billboard.network.model.ElementModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import com.squareup.moshi.internal.Util

internal class AdResponseModel_PageModel_PauseLayoutJsonAdapter(moshi: Moshi) : JsonAdapter<AdResponseModel.PageModel.PauseLayout>() {

    /**
     * selectName returns the position of a key in this list, so the order here must match the when
     * branches 0 to 3 in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("appearTime", "dismissTime", "windowDimLevel", "elements")

    /**
     * Both appearTime and dismissTime are List<TriggerTime>, so this one adapter serves both keys.
     */
    val appearTimeAdapter: JsonAdapter<List<TriggerTime>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TriggerTime::class.java), setOf(), "appearTime")

    val windowDimLevelAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, setOf(), "windowDimLevel")

    val elementsAdapter: JsonAdapter<List<ElementModel>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ElementModel::class.java
        ), setOf(), "elements"
    )

    /**
     * Nullable locals record which keys have been seen. If a key repeats, its last value wins.
     */
    override fun fromJson(reader: JsonReader): AdResponseModel.PageModel.PauseLayout {
        var appearTime: List<TriggerTime>? = null
        var dismissTime: List<TriggerTime>? = null
        var windowDimLevel: Float? = null
        var elements: List<ElementModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown key: skip its name and value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appearTime =
                        appearTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "appearTime",
                            "appearTime",
                            reader
                        )
                }
                1 -> {
                    dismissTime =
                        appearTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "dismissTime",
                            "dismissTime",
                            reader
                        )
                }
                2 -> {
                    windowDimLevel =
                        windowDimLevelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "windowDimLevel",
                            "windowDimLevel",
                            reader
                        )
                }
                3 -> {
                    elements =
                        elementsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "elements",
                            "elements",
                            reader
                        )
                }
            }
        }
        // The required-key checks run only after the whole object is read. For example,
        // {"appearTime":[],"dismissTime":[],"windowDimLevel":0.5} reaches the elements check and
        // throws a missing-property error.
        reader.endObject()
        if (appearTime == null) {
            throw Util.missingProperty("appearTime", "appearTime", reader)
        }
        if (dismissTime == null) {
            throw Util.missingProperty("dismissTime", "dismissTime", reader)
        }
        if (windowDimLevel == null) {
            throw Util.missingProperty("windowDimLevel", "windowDimLevel", reader)
        }
        if (elements == null) {
            throw Util.missingProperty("elements", "elements", reader)
        }
        return AdResponseModel.PageModel.PauseLayout(
            appearTime,
            dismissTime,
            windowDimLevel,
            elements
        )
    }

    /**
     * A null value is rejected here, so callers that need to write nulls must use the nullSafe
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value: AdResponseModel.PageModel.PauseLayout?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appearTime")
        appearTimeAdapter.toJson(writer, value.appearTime)
        writer.name("dismissTime")
        appearTimeAdapter.toJson(writer, value.dismissTime)
        writer.name("windowDimLevel")
        windowDimLevelAdapter.toJson(writer, value.windowDimLevel)
        writer.name("elements")
        elementsAdapter.toJson(writer, value.elements)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "AdResponseModel.PageModel.PauseLayout" + ")")
    }
}
