/*
 * Maps an ad type code to its request class and starts a request for exactly one ad for the zone,
 * on the manager held by the fetch callback.
 */
package app.mediation2

import android.app.Activity
import adtypes.AdEventListener2
import ir.tapsell.mediation.FetchCallback
import ir.tapsell.mediation.PromiseHolder

// adType: 0 app open, 1 interstitial, 2 native, anything else rewarded
internal class ShowAdAction(
    private val manager: FetchCallback,
    private val zoneId: String,
    private val activity: Activity?,
    private val fillListener: PromiseHolder,
    private val adType: Int
) : (Boolean) -> Unit {
    /**
     * The Boolean argument is ignored, and every branch passes a count of 1.
     */
    override fun invoke(result: Boolean) {
        when (adType) {
            // Each branch casts manager.state to AdRequestManager, so any other type there throws
            // ClassCastException.
            0 -> (manager.state as AdRequestManager).startRequest(
                AppOpenRequest(
                    AdEventListener2.APP_OPEN,
                    zoneId
                ), activity, fillListener, 1
            )
            1 -> (manager.state as AdRequestManager).startRequest(
                InterstitialRequest(
                    AdEventListener2.INTERSTITIAL, zoneId
                ), activity, fillListener, 1
            )
            // This native path requests a single ad and skips the registry cap that
            // NativeAdRequestAction applies to multi-ad native requests.
            2 -> (manager.state as AdRequestManager).startRequest(
                NativeRequest(
                    AdEventListener2.NATIVE,
                    zoneId
                ), activity, fillListener, 1
            )
            else -> (manager.state as AdRequestManager).startRequest(
                RewardedRequest(
                    AdEventListener2.REWARDED, zoneId
                ), activity, fillListener, 1
            )
        }
    }
}
