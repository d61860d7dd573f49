/*
 * Converts UserModel to and from a JSON object with the snake_case keys consent_status,
 * advertising_id and android_id. All three are strings handled by one shared String delegate. None
 * of them is checked for presence or null, so an empty object {} reads as UserModel(null, null,
 * null). Unknown keys are skipped, and toJson writes the three keys in a fixed order.
 */
package ir.tapsell.sentry.model

import ir.tapsell.sentry.model.SentryEventModel.UserModel
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SentryEventModel_UserModelJsonAdapter(moshi: Moshi) : JsonAdapter<UserModel>() {
    @JvmField
    val options: Options = Options.of(
        "consent_status",
        "advertising_id",
        "android_id"
    )

    /**
     * This one adapter reads and writes all three properties, and its null results go straight
     * into UserModel because no unexpectedNull check follows any of them.
     */
    @JvmField
    val consentStatusAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "consentStatus")

    override fun fromJson(reader: JsonReader): UserModel {
        reader.beginObject()
        var consentStatus: String? = null
        var advertisingId: String? = null
        var androidId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> consentStatus = consentStatusAdapter.fromJson(reader)

                1 -> advertisingId = consentStatusAdapter.fromJson(reader)

                2 -> androidId = consentStatusAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional, so the order consentStatus, advertisingId, androidId must
        // match UserModel's constructor.
        return UserModel(consentStatus, advertisingId, androidId)
    }

    override fun toJson(writer: JsonWriter, value_: UserModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("consent_status")
        consentStatusAdapter.toJson(writer, value_.consentStatus)
        writer.name("advertising_id")
        consentStatusAdapter.toJson(writer, value_.advertisingId)
        writer.name("android_id")
        consentStatusAdapter.toJson(writer, value_.androidId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SentryEventModel.UserModel)"
}
