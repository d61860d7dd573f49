package ir.tapsell.mediation

import adapters.AdShowCallback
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
 */
class ConsentStatusAction(
    private val listener: AdShowCallback,
    private val completed: Boolean,
    private val state: AdProviderState
) : Lambda<Any?>(0), Producer<Unit> {
    override fun invoke() {
        if (state.type == AdEventListener2.REWARDED) {
            if (completed) (listener as RewardedShowCallback).onRewarded()
            (listener as InterstitialShowCallback).reportClosed(CompletionState.UNKNOWN)
        }
    }
}
