/*
 * Moshi adapter for PrivacySettings: it reads the three keys into nullable locals, then builds the
 * object, failing when either required field is missing or null, and writes all three keys back in
 * a fixed order.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import consent.ConsentStatus

internal class PrivacySettingsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PrivacySettings>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("userConsentStatus", "sdkConsentStatus", "installationSource")

  private val userConsentStatusAdapter: JsonAdapter<ConsentStatus> =
      moshi.adapter(ConsentStatus::class.java, emptySet(), "userConsentStatus")

  private val sdkConsentStatusAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "sdkConsentStatus")

  private val installationSourceAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "installationSource")

  override fun fromJson(reader: JsonReader): PrivacySettings {
    // Locals stay null until their key is read, which lets the end of the method tell an absent
    // required key from a present one.
    var userConsentStatus: ConsentStatus? = null
    var sdkConsentStatus: Boolean? = null
    var installationSource: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field throws unexpectedNull here, while an absent
        // key throws missingProperty later.
        0 -> userConsentStatus = userConsentStatusAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("userConsentStatus", "userConsentStatus", reader)
        1 -> sdkConsentStatus = sdkConsentStatusAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("sdkConsentStatus", "sdkConsentStatus", reader)
        // installationSource accepts null, and an absent key also leaves it null.
        2 -> installationSource = installationSourceAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object holding only sdkConsentStatus true reads without error but fails
    // here, because userConsentStatus was never set.
    return PrivacySettings(
        userConsentStatus = userConsentStatus ?: throw Util.missingProperty("userConsentStatus",
            "userConsentStatus", reader),
        sdkConsentStatus = sdkConsentStatus ?: throw Util.missingProperty("sdkConsentStatus",
            "sdkConsentStatus", reader),
        installationSource = installationSource
    )
  }

  /**
   * Writes the keys in declaration order; a null value needs the adapter wrapped with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: PrivacySettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userConsentStatus")
    userConsentStatusAdapter.toJson(writer, value_.userConsentStatus)
    writer.name("sdkConsentStatus")
    sdkConsentStatusAdapter.toJson(writer, value_.sdkConsentStatus)
    writer.name("installationSource")
    installationSourceAdapter.toJson(writer, value_.installationSource)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PrivacySettings").append(')') }
}
