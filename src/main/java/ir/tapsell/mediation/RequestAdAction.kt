/*
 * Turns an integer ad type from the bridge into an ad request. It gets the mediator, its request
 * handler and the current activity, wraps the promise in a PromiseHolder, and passes a
 * ShowAdAction for the same ad id to requestAd. The four branches differ only in the ad type named
 * in the error message and the code given to ShowAdAction.
 */
package ir.tapsell.mediation

import adtypes.AdEventListener2
import com.facebook.react.bridge.Promise
import mediator.Mediator
import registry.MediationContract
import app.mediation2.ShowAdAction

internal class RequestAdAction(private val adType: Int, private val promise: Promise, private val adId: String) :
    () -> Unit {
    override fun invoke() {
            // 0 maps to app open, 1 to interstitial and 2 to native. Any other value, such as 7,
            // falls through to rewarded with code 3.
            when(adType) {
                0 -> {
                    // Used only in the message passed to requireMediator.
                    val adType = AdEventListener2.APP_OPEN
                    // If requireMediator gives null, the action returns without requesting
                    // anything. A non-null value of another type fails the cast.
                    val mediator = MediationContract.requireMediator("Unable to request for $adType ad.") as ComponentProvider? ?: return
                    val cms = mediator.adNetworkRequestHandler
                    val activity = mediator.stringHelper.getActivity()
                    val holder = PromiseHolder(this.promise)
                    // The same handler goes into ShowAdAction, along with the id, the activity,
                    // the promise holder and branch code 0.
                    cms.requestAd(this.adId, ShowAdAction(cms,
                        this.adId,
                        activity,
                        holder,
                        0))
                }
                1 -> {
                    val adType = AdEventListener2.INTERSTITIAL
                    val mediator = MediationContract.requireMediator("Unable to request for $adType ad.") as ComponentProvider? ?: return
                    val cms = mediator.adNetworkRequestHandler
                    val activity = mediator.stringHelper.getActivity()
                    val holder = PromiseHolder(this.promise)
                    cms.requestAd(this.adId, ShowAdAction(cms,
                        this.adId,
                        activity,
                        holder,
                        1))
                }
                2 -> {
                    val adType = AdEventListener2.NATIVE
                    val mediator = MediationContract.requireMediator("Unable to request for $adType ad.") as ComponentProvider? ?: return
                    val cms = mediator.adNetworkRequestHandler
                    val activity = mediator.stringHelper.getActivity()
                    val holder = PromiseHolder(this.promise)
                    cms.requestAd(this.adId, ShowAdAction(cms,
                        this.adId,
                        activity,
                        holder,
                        2))
                }
                else -> {
                    val adType = AdEventListener2.REWARDED
                    val mediator = MediationContract.requireMediator("Unable to request for $adType ad.") as ComponentProvider? ?: return
                    val cms = mediator.adNetworkRequestHandler
                    val activity = mediator.stringHelper.getActivity()
                    val holder = PromiseHolder(this.promise)
                    cms.requestAd(this.adId, ShowAdAction(cms,
                        this.adId,
                        activity,
                        holder,
                        3))
                }
            }
    }
}
