/*
 * Passes the user's GDPR consent to the Tapsell SDK after logging it at debug level; the activity
 * argument is not used.
 */
package ir.tapsell.mediation.adapter.legacy.gdpr

import android.app.Activity
import ir.tapsell.mediation.adapter.legacy.LegacyAdapter
import ir.tapsell.mediation.gdpr.AdapterGdprManager
import ir.tapsell.sdk.Tapsell
import logging.Log2

class LegacyGdprManager: AdapterGdprManager<LegacyAdapter>() {

    override fun setUserConsent(activity: Activity?, consent: Boolean) {
        Log2.instance.debug("Legacy", "setUserConsent: $consent" )
        Tapsell.setGDPRConsent(consent)
    }
}
