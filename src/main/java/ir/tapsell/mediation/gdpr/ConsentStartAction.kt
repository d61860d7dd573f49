package ir.tapsell.mediation.gdpr

import android.app.Activity
import app.support3.DeferredRunner

/**
 * Run on the consent manager's executor at each ad request's start, with the activity it is made
 * on: the manager counts as started from then, so consent answers waiting for it are recorded.
 */
class ConsentStartAction(private val manager: UserConsentManager, private val activity: Activity?) : Runnable {
    override fun run() {
        (manager.loader.first as DeferredRunner).markReady()
    }
}
