/*
 * Reads and writes Header1Model as a JSON object with event_id, sent_at and dsn, all required
 * strings. fromJson collects the fields in any order and skips unknown names. It builds the model
 * only after the object closes. toJson writes the three fields in a fixed order.
 */
package ir.tapsell.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class Header1ModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Header1Model>() {

    /**
     * The names are indexed 0, 1 and 2 here, and selectName returns those indices for the when
     * branches below, so reordering one requires reordering the other.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("event_id", "sent_at", "dsn")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "eventId"
        )

    override fun fromJson(reader: JsonReader): Header1Model? {
        // --- state ---
        var eventId: String? = null
        var sentAt: String? = null
        var dsn: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails at once with unexpectedNull, while a key that
                    // never appears fails later with missingProperty.
                    eventId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventId", "event_id", reader)
                }
                1 -> {
                    sentAt = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("time", "sent_at", reader)
                }
                2 -> {
                    dsn = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dsn", "dsn", reader)
                }
                -1 -> {
                    // Unmatched names return -1; both the name and its value are skipped so
                    // parsing continues with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A repeated key keeps the last value read.
        return Header1Model(
            eventId = eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
            time = sentAt ?: throw Util.missingProperty("time", "sent_at", reader),
            dsn = dsn ?: throw Util.missingProperty("dsn", "dsn", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Header1Model?
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("event_id")
        stringAdapter.toJson(writer, value_.eventId)
        writer.name("sent_at")
        stringAdapter.toJson(writer, value_.time)
        writer.name("dsn")
        stringAdapter.toJson(writer, value_.dsn)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(Header1Model)"
}
