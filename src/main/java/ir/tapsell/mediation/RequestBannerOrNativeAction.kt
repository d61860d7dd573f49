/*
 * Sends a banner or multi-native request. requestType 0 asks for a banner of the size that matches
 * bannerType. Any other value asks for native ads through NativeAdRequestAction, with bannerType
 * passed on unchanged. Both paths get the mediator's request handler and activity and wrap the
 * promise in a PromiseHolder.
 */
package ir.tapsell.mediation

import adtypes.AdEventListener2
import com.facebook.react.bridge.Promise
import ir.tapsell.core.internal.TapsellException
import mediator.Mediator
import registry.MediationContract
import app.mediation2.AdSize
import app.mediation2.NativeAdRequestAction
import app.mediation2.ViewHighlightRenderer

internal class RequestBannerOrNativeAction(private val adId: String, private val bannerType: Int, private val promise: Promise, private val requestType: Int) :
    () -> Unit {
    override fun invoke() {
            when(requestType) {
                0 -> {
                    val adType = AdEventListener2.BANNER
                    val mediator = MediationContract.requireMediator("Unable to request for $adType ad.") as ComponentProvider? ?: return
                    val cms = mediator.adNetworkRequestHandler
                    val activity = mediator.stringHelper.getActivity()
                    // Looks for the AdSize whose value equals bannerType. If none matches, such as
                    // an unlisted integer, the exception is thrown before any request is made or
                    // the promise is wrapped.
                    val bannerSize = AdSize.values().firstOrNull { it.value == bannerType }
                        ?: throw TapsellException(
                            "Invalid value was received for banner type integer: $bannerType"
                        )
                    val holder = PromiseHolder(this.promise)
                    cms.requestAd(this.adId, ViewHighlightRenderer(cms,
                        this.adId,
                        bannerSize,
                        activity,
                        holder,
                        0,))
                }
                else -> {
                    // Returns early when requireMediator gives null, as the banner branch does.
                    val mediator = MediationContract.requireMediator("Unable to request for multiple native ads.") as ComponentProvider? ?: return
                    val cms = mediator.adNetworkRequestHandler
                    val activity = mediator.stringHelper.getActivity()
                    // The qualified this refers to this action's own promise and id.
                    val holder = PromiseHolder(this@RequestBannerOrNativeAction.promise)
                    cms.requestAd(this@RequestBannerOrNativeAction.adId, NativeAdRequestAction(cms,
                        this@RequestBannerOrNativeAction.adId,
                        activity,
                        holder,
                        bannerType))
                }
            }
    }
}
