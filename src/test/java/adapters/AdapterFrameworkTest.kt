/*
 * Checks two rules of the adapter layer. The registry keeps an adapter only under the ad type it
 * matches. A request listener's timeout fails the ids still open, and a fill that comes after that
 * timeout is still reported.
 */
package adapters

import android.app.Activity
import app.tasks3.BackgroundTask
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.AdNetwork
import org.junit.Assert.assertEquals
import org.junit.Test
import requests.AdRequestListener
import requests.InterstitialAdRequest
import requests.RewardedAdRequest

/** The contract network adapters implement: a registry keyed by ad type, answers once per id. */
class AdapterFrameworkTest {
    /**
     * A rewarded adapter whose load and show do nothing; only its type matters to the registry
     * test.
     */
    private class Rewarded : BaseRewardedAdapter() {
        override fun load(request: RewardedAdRequest, activity: Activity?, callback: AdRequestListener) {}
        override fun show(id: String, activity: Activity, callback: RewardedShowCallback) {}
    }

    @Test
    fun registryDropsAnAdapterUnderAnotherType() {
        val registry = AdapterRegistry(AdNetwork.Name.Admob)
        // Registered under INTERSTITIAL, this rewarded adapter is not kept, so REWARDED is the
        // only key left after the next line.
        registry.registerAdapter(adtypes.AdEventListener2.INTERSTITIAL, Rewarded())
        registry.registerAdapter(adtypes.AdEventListener2.REWARDED, Rewarded())
        assertEquals(setOf(adtypes.AdEventListener2.REWARDED), registry.adapters.keys)
    }

    @Test
    fun eachIdIsAnsweredOnceAndATimedOutIdCanStillFillLate() {
        val answers = ArrayList<String>()
        val listener = object : AdRequestListener(InterstitialAdRequest(listOf("a", "b"), "zone").ids) {
            override fun onAdFilled(id: String, responses: List<AdNetworkFillResponse>) { answers += "filled $id" }
            override fun onAdFailed(id: String, message: String, responses: List<AdNetworkFillResponse>) {
                answers += "failed $id: $message"
            }
        }
        // Id a is filled first, so the later failure for a adds nothing to answers.
        listener.onFilled("a", emptyList())
        listener.onFailed("a", "late", emptyList())
        // Built with the listener and 9, BackgroundTask acts as the timeout here: it fails the
        // still-open id b with the message "Tapsell timeout".
        BackgroundTask(listener, 9).invoke()
        // b fills after its timeout and the fill is still reported, so answers ends with three
        // entries.
        listener.onFilled("b", emptyList())
        assertEquals(listOf("filled a", "failed b: Tapsell timeout", "filled b"), answers)
    }
}
