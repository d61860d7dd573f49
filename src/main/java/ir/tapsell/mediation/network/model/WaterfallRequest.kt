/*
 * Holds the fields of a waterfall request serialized to JSON. carrier may be null, privacySettings
 * defaults to PrivacySettingsDefaults.create(), and extraParams defaults to null.
 */
package ir.tapsell.mediation.network.model

import app.collections.PrivacySettingsDefaults
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true,
)
internal data class WaterfallRequest(
    @Json(name = "connectionType")
    val connectionType: String,
    @Json(name = "carrier") val carrier: String?,
    @Json(name = "privacySettings") val privacySettings: PrivacySettings = PrivacySettingsDefaults.create(),
    @Json(name = "extraParams") val extraParams: ExtraParams? = null,
)
