package ir.tapsell.mediation

import adapters.AdShowCallback
import android.app.Activity
import consent.ConsentStatus
import privacy.ConsentSettings
import adapters.InterstitialShowCallback
import adapters.RewardedShowCallback
import adtypes.AdEventListener2
import completion.CompletionState
import functions.Producer
import ir.tapsell.mediation.adapter.legacy.adaptation.AdProviderState
import kotlin.jvm.internal.Lambda

/**
 * A legacy full-screen ad's end of watch (FullScreenAdShowListener.onRewarded): for a rewarded ad
 * the reward goes to [listener] when [completed], then its close, which the close callback
 * (CallbackDispatcher kind 12) reports only for interstitials.
 * Kind 1 is the user's consent answer (SetUserConsentAction): [completed] is the answer, recorded
 * for the waterfall requests when the loader runs it.
 */
class ConsentStatusAction private constructor(
    private val kind: Int,
    private val listener: Any?,
    private val completed: Boolean,
    private val state: Any?
) : Lambda<Any?>(0), Producer<Unit> {
    constructor(listener: AdShowCallback, completed: Boolean, state: AdProviderState) : this(0, listener, completed, state)

    /** Kind 1: [consentManager] is the Mediator's consent manager, [activity] the one shown on. */
    constructor(consentManager: Any?, activity: Activity?, consented: Boolean, kind: Int) :
        this(kind, consentManager, consented, activity)

    override fun invoke() {
        if (kind == 1) {
            ConsentSettings.userConsentStatus = if (completed) ConsentStatus.CONSENTED else ConsentStatus.NOT_CONSENTED
            return
        }
        if ((state as AdProviderState).type == AdEventListener2.REWARDED) {
            if (completed) (listener as RewardedShowCallback).onRewarded()
            (listener as InterstitialShowCallback).reportClosed(CompletionState.UNKNOWN)
        }
    }
}
