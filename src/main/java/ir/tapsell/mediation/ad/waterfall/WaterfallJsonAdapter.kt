/*
 * Converts Waterfall objects to and from JSON objects with the keys id, zoneId, type and
 * waterfall, and hands each value to an adapter obtained from the Moshi instance at construction.
 * fromJson fills nullable locals while it scans the keys and builds the Waterfall only after the
 * whole object is read. toJson writes the same four keys in a fixed order.
 */
package ir.tapsell.mediation.ad.waterfall

import adtypes.AdEventListener2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig

import java.io.IOException

/**
 * JSON adapter for the [Waterfall] class.
 *
 * @param moshi The [Moshi] instance used to create the adapters for the class properties.
 */
class WaterfallJsonAdapter(moshi: Moshi) : JsonAdapter<Waterfall>() {
    /**
     * Positions in this list are the indices selectName returns, so the when branches 0 to 3
     * depend on this exact order; for example the name "type" yields 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "zoneId", "type", "waterfall")
    /**
     * One String adapter serves both id and zoneId.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")
    private val typeAdapter: JsonAdapter<AdEventListener2> =
        moshi.adapter(AdEventListener2::class.java, emptySet(), "type")
    private val listAdapter: JsonAdapter<List<AdNetworkAdConfig>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AdNetworkAdConfig::class.java),
            emptySet(),
            "waterfall",
        )

    override fun toString(): String = "GeneratedJsonAdapter(Waterfall)"

    override fun fromJson(reader: JsonReader): Waterfall {
        reader.beginObject()

        var id: String? = null
        var zoneId: String? = null
        var type: AdEventListener2? = null
        var waterfall: List<AdNetworkAdConfig>? = null

        while (reader.hasNext()) {
            // Each field keeps the last value read, so if "id" appears twice the second value
            // wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options yield -1, and both name and value are skipped, so an
                    // unknown key such as "extra": 1 is ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for a required field fails here at once, apart from an
                // absent key, which is only caught after the object ends.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )

                1 -> zoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "zoneId",
                    "zoneId",
                    reader
                )

                2 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type",
                    reader
                )

                3 -> waterfall = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "waterfall",
                    "waterfall",
                    reader
                )
            }
        }

        reader.endObject()

        // A key that never appeared leaves its local null and throws a missing-property error; if
        // several are absent, the first in the order id, zoneId, type, waterfall is reported.
        return Waterfall(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            zoneId = zoneId ?: throw Util.missingProperty("zoneId", "zoneId", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            waterfall = waterfall ?: throw Util.missingProperty("waterfall", "waterfall", reader),
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Waterfall?): Unit {
        // Null input is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("zoneId")
        stringAdapter.toJson(writer, value.zoneId)

        writer.name("type")
        typeAdapter.toJson(writer, value.type)

        writer.name("waterfall")
        listAdapter.toJson(writer, value.waterfall)
        writer.endObject()
    }
}
