package app.collections

import ir.tapsell.mediation.network.model.PrivacySettings
import privacy.ConsentSettings

/**
 * The privacy settings a request carries when it names none: the current consent state.
 */
object PrivacySettingsDefaults {
    @JvmStatic
    fun create(): PrivacySettings = PrivacySettings(
        ConsentSettings.userConsentStatus,
        ConsentSettings.restrictDataProcessing,
        ConsentSettings.consentString,
    )
}
