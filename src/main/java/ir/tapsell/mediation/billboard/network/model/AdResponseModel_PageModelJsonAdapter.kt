/*
 * Converts AdResponseModel.PageModel to and from a JSON object with six keys, each value delegated
 * to a Moshi adapter made in the constructor. tag, elements and backgroundColor are required and
 * throw when null or absent; dismissTime and pauseLayout accept null or absence. completeTime
 * rejects an explicit null but falls back to TriggerTime.Exact() when its key is missing. toJson
 * writes all six keys in a fixed order.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import ir.tapsell.mediation.billboard.network.model.ElementModel

import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.network.model.AdResponseModel.PageModel
import ir.tapsell.mediation.billboard.network.model.AdResponseModel.PageModel.PauseLayout

import ir.tapsell.mediation.billboard.ad.draw.color.Color2


internal class AdResponseModel_PageModelJsonAdapter(moshi: Moshi) : JsonAdapter<PageModel>() {
    /**
     * The position of each key here is the index selectName returns, matched by the when branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tag",
        "elements",
        "backgroundColor",
        "dismissTime",
        "completeTime",
        "pauseLayout"
    )

    private val tagAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tag")

    private val elementsAdapter: JsonAdapter<List<ElementModel>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        ElementModel::class.java), emptySet(), "elements")

    private val backgroundColorAdapter: JsonAdapter<Color2> = moshi.adapter(Color2::class.java,
        emptySet(), "backgroundColor")

    /**
     * dismissTime and completeTime share TriggerTime::class.java and differ only in declared
     * nullability; the null checks in fromJson are what keep completeTime non-null.
     */
    private val dismissTimeAdapter: JsonAdapter<TriggerTime?> = moshi.adapter(TriggerTime::class.java,
        emptySet(), "dismissTime")

    private val completeTimeAdapter: JsonAdapter<TriggerTime> = moshi.adapter(TriggerTime::class.java,
        emptySet(), "completeTime")

    private val pauseLayoutAdapter: JsonAdapter<PauseLayout?> = moshi.adapter(PauseLayout::class.java,
        emptySet(), "pauseLayout")

    override fun fromJson(reader: JsonReader): PageModel {
        reader.beginObject()
        var tag: String? = null
        var elements: List<ElementModel>? = null
        var backgroundColor: Color2? = null
        var dismissTime: TriggerTime? = null
        // Starts null so an absent key can be told apart and replaced by the default after the
        // loop.
        var completeTime: TriggerTime? = null
        var pauseLayout: PauseLayout? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tag = tagAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
                }
                1 -> {
                    elements = elementsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elements",
                        "elements", reader)
                }
                2 -> {
                    backgroundColor = backgroundColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("backgroundColor",
                        "backgroundColor", reader)
                }
                3 -> {
                    // Stored as read, so a JSON null leaves dismissTime null without error.
                    dismissTime = dismissTimeAdapter.fromJson(reader)
                }
                4 -> {
                    // Unlike dismissTime, an explicit null here throws instead of taking the
                    // default.
                    completeTime = completeTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("completeTime",
                        "completeTime", reader)
                }
                5 -> {
                    pauseLayout = pauseLayoutAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Example: an object with tag "a", an empty elements list and a colour, but no
        // completeTime, yields completeTime = TriggerTime.Exact() with dismissTime and pauseLayout
        // null.
        return PageModel(
            tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
            elements = elements ?: throw Util.missingProperty("elements", "elements", reader),
            backgroundColor = backgroundColor ?: throw Util.missingProperty("backgroundColor",
                "backgroundColor", reader),
            dismissTime = dismissTime,
            completeTime = completeTime ?: TriggerTime.Exact(),
            pauseLayout = pauseLayout
        )
    }

    override fun toJson(writer: JsonWriter, value: PageModel?) {
        // Refuses a null page; wrap with nullSafe() to write nulls.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        tagAdapter.toJson(writer, value.tag)
        writer.name("elements")
        elementsAdapter.toJson(writer, value.elements)
        writer.name("backgroundColor")
        backgroundColorAdapter.toJson(writer, value.backgroundColor)
        writer.name("dismissTime")
        // dismissTime and pauseLayout may be null; their keys are still named and the null is
        // passed to their adapters.
        dismissTimeAdapter.toJson(writer, value.dismissTime)
        writer.name("completeTime")
        completeTimeAdapter.toJson(writer, value.completeTime)
        writer.name("pauseLayout")
        pauseLayoutAdapter.toJson(writer, value.pauseLayout)
        writer.endObject()
    }

    /**
     * 47 is the exact length of the label, so the builder never has to grow.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(AdResponseModel.PageModel)")
    }
}
