package app.mediation2

import android.app.Activity
import app.ads.AdEventListener2
import ir.tapsell.mediation.k
import ir.tapsell.mediation.v_2

// adType: 0 app open, 1 interstitial, 2 native, anything else rewarded
internal class ShowAdAction(
    private val manager: k,
    private val zoneId: String,
    private val activity: Activity,
    private val fillListener: v_2,
    private val adType: Int
) : (Boolean) -> Unit {
    /**
     * The Boolean result is ignored; every branch starts a request for one ad (count 1) in this
     * zone.
     */
    override fun invoke(result: Boolean) {
        when (adType) {
            // Each branch casts manager.a to AdRequestManager, so any other type there throws
            // ClassCastException.
            0 -> (manager.a as AdRequestManager).startRequest(
                AppOpenRequest(
                    AdEventListener2.APP_OPEN,
                    zoneId
                ), activity, fillListener, 1
            )
            1 -> (manager.a as AdRequestManager).startRequest(
                InterstitialRequest(
                    AdEventListener2.INTERSTITIAL, zoneId
                ), activity, fillListener, 1
            )
            2 -> (manager.a as AdRequestManager).startRequest(
                NativeRequest(
                    AdEventListener2.NATIVE,
                    zoneId
                ), activity, fillListener, 1
            )
            else -> (manager.a as AdRequestManager).startRequest(
                RewardedRequest(
                    AdEventListener2.REWARDED, zoneId
                ), activity, fillListener, 1
            )
        }
    }
}
