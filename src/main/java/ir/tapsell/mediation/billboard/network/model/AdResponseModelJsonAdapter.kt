/*
 * Converts AdResponseModel to and from a JSON object keyed suggestionId, pages, rewardPages and
 * callbacks. The constructor builds one Moshi adapter per field, with list adapters made from
 * parameterized List types so the element type is known at runtime. fromJson collects fields in
 * whatever order they arrive and builds the model once the object ends; toJson writes every key in
 * a fixed order.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.network.model.AdResponseModel.PageModel

internal class AdResponseModelJsonAdapter(moshi: Moshi) : JsonAdapter<AdResponseModel>() {
    /**
     * Each key's position here is the index selectName returns, which the when branches in
     * fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "suggestionId",
        "pages",
        "rewardPages",
        "callbacks"
    )

    /**
     * The property is id, yet it reads from and writes to the suggestionId key.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val pagesAdapter: JsonAdapter<List<PageModel>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        PageModel::class.java), emptySet(), "pages")

    private val rewardPagesAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet(), "rewardPages")

    /**
     * callbacks is the only nullable field, so its result is kept without a null check.
     */
    private val callbacksAdapter: JsonAdapter<List<Callback>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Callback::class.java), emptySet(), "callbacks")

    override fun fromJson(reader: JsonReader): AdResponseModel {
        reader.beginObject()
        var id: String? = null
        var pages: List<PageModel>? = null
        var rewardPages: List<String>? = null
        var callbacks: List<Callback>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Error messages name both the property id and the JSON key suggestionId.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "suggestionId",
                        reader)
                }
                1 -> {
                    pages = pagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pages", "pages",
                        reader)
                }
                2 -> {
                    rewardPages = rewardPagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewardPages",
                        "rewardPages", reader)
                }
                3 -> {
                    // An explicit null and a missing key both leave callbacks null; the adapter
                    // passes it explicitly rather than using the model's default.
                    callbacks = callbacksAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // id, pages and rewardPages must all appear; for example, a body with only suggestionId
        // and pages throws missingProperty for rewardPages.
        return AdResponseModel(
            id = id ?: throw Util.missingProperty("id", "suggestionId", reader),
            pages = pages ?: throw Util.missingProperty("pages", "pages", reader),
            rewardPages = rewardPages ?: throw Util.missingProperty("rewardPages", "rewardPages", reader),
            callbacks = callbacks
        )
    }

    override fun toJson(writer: JsonWriter, value: AdResponseModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("suggestionId")
        idAdapter.toJson(writer, value.id)
        writer.name("pages")
        pagesAdapter.toJson(writer, value.pages)
        writer.name("rewardPages")
        rewardPagesAdapter.toJson(writer, value.rewardPages)
        writer.name("callbacks")
        // With null callbacks the key is still named and the list adapter receives null; whether
        // it appears in the output depends on the writer's serializeNulls setting.
        callbacksAdapter.toJson(writer, value.callbacks)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(AdResponseModel)")
    }
}
