/*
 * Applies the user's consent choice. It gets the mediator's activity and the consent manager's
 * loader, and schedules a ConsentStatusAction to run once the loader's runner is ready.
 */
package ir.tapsell.mediation

import app.collections.JsonUtils
import mediator.Mediator
import registry.MediationContract
import app.support3.DeferredRunner

internal class SetUserConsentAction(private val isConsented: Boolean) : () -> Unit {
    override fun invoke() {
        // With no mediator, no consent action is scheduled.
        val mediator = MediationContract.requireMediator("Unable to set user consent.") as ComponentProvider? ?: return
        val consentManager = JsonUtils.instance
        val activity = mediator.stringHelper.getActivity()
        val loader = consentManager.loader
        val action = ConsentStatusAction(
            consentManager,
            activity,
            this.isConsented,
            1
        )
        (loader.first as DeferredRunner).runWhenReady(action::invoke)
    }
}
