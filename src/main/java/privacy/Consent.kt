package privacy

import consent.ConsentStatus

/** Whether the user granted consent, so that device and advertising ids may be sent. */
object Consent {
    @JvmStatic
    fun isGranted(): Boolean = ConsentSettings.userConsentStatus == ConsentStatus.CONSENTED
}
