package privacy

import consent.ConsentStatus

/**
 * The privacy state that waterfall requests carry.
 */
object ConsentSettings {
    @JvmStatic
    var userConsentStatus: ConsentStatus = ConsentStatus.UNKNOWN
    @JvmStatic
    var restrictDataProcessing: Boolean = false
    @JvmStatic
    var consentString: String? = null
    /** The package of the store the app was installed from, once the Mediator has read it. */
    @JvmStatic
    var installationSource: String? = null
}
