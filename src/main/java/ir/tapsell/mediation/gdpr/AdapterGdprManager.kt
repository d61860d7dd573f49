/*
 * Base for per-adapter consent handling: onRequestConsent by default just forwards the activity
 * and status to setUserConsent, which each subclass must implement.
 */
package ir.tapsell.mediation.gdpr

import android.app.Activity
import adapters.AdapterContract

abstract class AdapterGdprManager<T: AdapterContract> {

    open fun onRequestConsent(activity: Activity?, consentStatus: Boolean) {
        setUserConsent(activity, consentStatus)
    }

    abstract fun setUserConsent(activity: Activity?, consentStatus: Boolean)

}
