/*
 * Calls ConsentStatusAction through two constructors: with a RewardedShowCallback, a flag and an
 * AdProviderState, it reports a rewarded ad's reward and close and nothing for an interstitial;
 * with kind 1, it writes the user's consent into the global ConsentSettings, which
 * PrivacySettingsDefaults.create then reflects.
 */
package ir.tapsell.mediation

import adapters.RewardedShowCallback
import adtypes.AdEventListener2
import completion.CompletionState
import consent.ConsentStatus
import ir.tapsell.mediation.adapter.legacy.adaptation.AdProviderState
import org.junit.Assert.assertEquals
import org.junit.Test
import privacy.ConsentSettings

/** A legacy full-screen ad's end of watch: rewarded ads report their reward and close, others nothing. */
class ConsentStatusActionTest {
    /**
     * Shared by the callbacks below; each test gets a fresh list through its own instance.
     */
    private val events = ArrayList<String>()
    private val listener = object : RewardedShowCallback {
        override fun onRewarded() { events += "rewarded" }
        override fun reportClosed(completionState: CompletionState) { events += "closed" }
        override fun reportAdOpened() {}
        override fun reportAdClicked() {}
        override fun onAdShowFailed(message: String) {}
    }

    @Test
    fun aWatchedRewardedAdIsRewardedThenClosed() {
        ConsentStatusAction(listener, true, AdProviderState(AdEventListener2.REWARDED)).invoke()
        // Order matters: the reward is reported before the close.
        assertEquals(listOf("rewarded", "closed"), events)
    }

    @Test
    fun anInterstitialLeavesItsCloseToTheCloseCallback() {
        ConsentStatusAction(listener, true, AdProviderState(AdEventListener2.INTERSTITIAL)).invoke()
        assertEquals(emptyList<String>(), events)
    }

    /** Kind 1, as SetUserConsentAction queues it: the user's answer goes into the requests' privacy settings. */
    @Test
    fun theUsersConsentIsRecorded() {
        ConsentStatusAction(null, null, true, 1).invoke()
        // create() reads the status that invoke() wrote into ConsentSettings.
        assertEquals(ConsentStatus.CONSENTED, app.collections.PrivacySettingsDefaults.create().userConsentStatus)
        // ConsentSettings is global, so the status is put back to UNKNOWN for the tests that
        // follow.
        ConsentSettings.userConsentStatus = ConsentStatus.UNKNOWN
    }
}
