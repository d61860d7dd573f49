/*
 * Reads and writes AdRequestModel as a JSON object with request, appId and deviceInfo keys,
 * handing each value to a Moshi adapter built once in the constructor. fromJson accepts the keys
 * in any order, matches them by index against options, and builds the model only after the object
 * is closed. toJson writes all three keys in a fixed order.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import ir.tapsell.core.network.model.DeviceInfoModel

import ir.tapsell.mediation.billboard.ad.load.AdRequest

internal class AdRequestModelJsonAdapter(moshi: Moshi) : JsonAdapter<AdRequestModel>() {
    /**
     * selectName returns each key's position in this list, so the when branches in fromJson must
     * keep the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "request",
        "appId",
        "deviceInfo"
    )

    private val requestAdapter: JsonAdapter<AdRequest> = moshi.adapter(AdRequest::class.java, emptySet(), "request")

    private val appIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "appId")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfoModel> = moshi.adapter(DeviceInfoModel::class.java,
        emptySet(), "deviceInfo")

    override fun fromJson(reader: JsonReader): AdRequestModel {
        reader.beginObject()
        var request: AdRequest? = null
        var appId: String? = null
        var deviceInfo: DeviceInfoModel? = null
        while (reader.hasNext()) {
            // -1 means an unknown key; its name and value are both skipped so extra fields do not
            // fail the parse.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here, while an absent key is only caught after
                    // the loop; if a key repeats, the last value wins.
                    request = requestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("request",
                        "request", reader)
                }
                1 -> {
                    appId = appIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId",
                        reader)
                }
                2 -> {
                    deviceInfo = deviceInfoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("deviceInfo", "deviceInfo", reader)
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local null, which throws missingProperty naming both the
        // property and the JSON key.
        return AdRequestModel(
            request = request ?: throw Util.missingProperty("request", "request", reader),
            appId = appId ?: throw Util.missingProperty("appId", "appId", reader),
            deviceInfo = deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AdRequestModel?) {
        // Null is refused outright; callers that need null output must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("request")
        requestAdapter.toJson(writer, value.request)
        writer.name("appId")
        appIdAdapter.toJson(writer, value.appId)
        writer.name("deviceInfo")
        deviceInfoAdapter.toJson(writer, value.deviceInfo)
        writer.endObject()
    }

    /**
     * 36 is the exact length of the label, so the builder never has to grow.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(AdRequestModel)")
    }
}
