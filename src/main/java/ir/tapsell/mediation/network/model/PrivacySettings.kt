/*
 * Privacy state read from JSON: the user's consent status, whether the SDK has consent, and an
 * optional installation source.
 */
package ir.tapsell.mediation.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import consent.ConsentStatus

@JsonClass(generateAdapter = true)
data class PrivacySettings(
    @Json(name = "userConsentStatus")
    val userConsentStatus: ConsentStatus,
    @Json(name = "sdkConsentStatus")
    val sdkConsentStatus: Boolean,
    @Json(name = "installationSource")
    val installationSource: String?,
)
