/*
 * Reads and writes UserIdRequest as a JSON object with the single key deviceInfo. It hands the
 * nested object to whatever DeviceInfoModel adapter Moshi supplies.
 */
package ir.tapsell.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserIdRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UserIdRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("deviceInfo")

    /**
     * Obtained from Moshi rather than constructed, so the adapter Moshi resolves for
     * DeviceInfoModel reads and writes the nested object and applies that object's own
     * required-field checks.
     */
    private val deviceInfoAdapter: JsonAdapter<DeviceInfoModel> = moshi.adapter(DeviceInfoModel::class.java, emptySet(), "deviceInfo")

    override fun fromJson(reader: JsonReader): UserIdRequest {
        var deviceInfo: DeviceInfoModel? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // deviceInfo is required. A JSON null here throws at once, a missing key is
                    // caught after the loop, and unknown keys are skipped.
                    deviceInfo = deviceInfoAdapter.fromJson(reader)
                    if (deviceInfo == null) {
                        throw Util.unexpectedNull(
                            "deviceInfo",
                            "deviceInfo",
                            reader
                        )
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (deviceInfo == null) {
            throw Util.missingProperty("deviceInfo", "deviceInfo", reader)
        }

        return UserIdRequest(deviceInfo = deviceInfo)
    }

    override fun toJson(writer: JsonWriter, value_: UserIdRequest?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("deviceInfo")
        deviceInfoAdapter.toJson(writer, value_.deviceInfo)
        writer.endObject()
    }

    /**
     * 35 is the exact length of the result: 21 + 13 + 1 characters.
     */
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("UserIdRequest").append(')') }
}
