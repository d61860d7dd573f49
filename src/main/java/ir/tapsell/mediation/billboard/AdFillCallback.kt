/*
 * Runs one of four jobs, chosen by caseId, and reads its four untyped fields differently for each
 * job. Case 0 takes the placements a load produced and pairs each with the next queued request id.
 * It stores each placement in the loader's map and then reports the leftover requests as failed.
 * The other cases get the stored fill for a request id from the AdShower and show it with the
 * adapter built for that fill's network and type. Case 1 shows it as an app-open ad, case 2 as an
 * interstitial, and any other value as a rewarded ad.
 */
package ir.tapsell.mediation.billboard

import adapters.BaseAppOpenAdapter as AppOpenAdapter
import adapters.BaseInterstitialAdapter as FullscreenAdapter
import adapters.FullscreenShowListener
import adapters.BaseRewardedAdapter as RewardedAdapter
import adapters.RewardedShowListener
import ad.bridge.DispatchLambda
import adtypes.AdEventListener2
import android.app.Activity
import com.google.android.gms.ads.appopen.AppOpenAd
import app.collections.executeOnSecondary
import app.core.JsonOptions
import holders.CallbackBundle
import com.facebook.imagepipeline.nativecode.c_2
import loading.PlacementLoader
import ir.tapsell.mediation.AdShowController
import ir.tapsell.mediation.AdShower
import ir.tapsell.mediation.adapter.admob.MediationAdContext
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * In case 0, owner, state, holder and request must be a Ref.IntRef counter, a CallbackBundle, a
 * PlacementLoader and an AdRequest. In every other case they must be an AdShowController, a
 * request id String, an Activity and a JsonOptions. A mismatch fails with ClassCastException.
 */
class AdFillCallback(
    val caseId: Int,
    val owner: Any?,
    val state: Any?,
    val holder: Any?,
    val request: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        when (this.caseId) {
            0 -> {
                val placements = p as List<AdPlacement>
                val bundle = this.state as CallbackBundle
                val listener = bundle.listener
                val requestIds = bundle.requestIds
                val holderProvider = this.holder as PlacementLoader
                val adRequest = request as AdRequest
                // counter holds how many requests still wait for an ad, and it is shared by
                // reference, so whoever created it sees the decrements below.
                val counter = owner as Ref.IntRef
                for (placement in placements) {
                    val placementId = placement.adId
                    // Ids come from the head of the queue in placement order. Once the queue is
                    // empty, poll returns null and no fill is reported, but the placement is still
                    // stored.
                    requestIds.poll()?.let { reqId -> listener?.onRequestFilled(reqId, placementId) }
                    val placementIdToPlacements = holderProvider.placements.placements
                    // A placement whose adId is already in the map replaces the earlier entry.
                    placementIdToPlacements[placementId] = placement
                    // Sizes are registered only for banner requests (BannerAdView reads them by ad id).
                    val bannerSize = (adRequest as? AdRequest.Banner)?.bannerSize
                    if (bannerSize != null) {
                        c_2.b!!.observers.put(placementId, bannerSize)
                    }
                    counter.element--
                }
                // Requests left without an ad are reported as failed
                repeat(counter.element) {
                    requestIds.poll()?.let { reqId ->
                        listener?.onRequestFailed(reqId, "No ad available")
                    }
                }

                return Unit
            }
            1 -> {
                val shower = ((owner as AdShowController).adShower as AdShower)
                val adRequestId = state as String
                val context = holder as Activity
                val showCallback = request as JsonOptions
                // A null fill for this request id ends the case with no show and no error.
                val fillInfo = shower.takeFillInfo(
                    showCallback,
                    adRequestId
                )
                fillInfo?.let { videoInfo ->
                    val adDisplay = shower
                        .createAdDisplay(videoInfo.adNetwork, videoInfo.type)
                    // Other adapter types fall through to the return without showing anything.
                    if (adDisplay is AppOpenAdapter) {
                        val id = videoInfo.requestId
                        val params = FullscreenShowListener(
                            videoInfo,
                            showCallback,
                            shower.reporter
                        )
                        // The app-open adapter must also be a MediationAdContext, whose
                        // pendingRequests map holds the loaded AppOpenAd under the fill's request
                        // id.
                        val activeRequests = (adDisplay as MediationAdContext).pendingRequests
                        val appOpenAd = activeRequests.get(id) as AppOpenAd?
                        if (appOpenAd != null) {
                            // The show is handed to executeOnSecondary, so this case can return
                            // before the ad appears.
                            executeOnSecondary(
                                DispatchLambda(
                                    appOpenAd,
                                    9,
                                    params,
                                    context
                                )
                            )
                            return Unit
                        }
                        // Reached when the adapter holds no loaded ad for the request id, so the
                        // caller gets an exception rather than a silent no-op.
                        throw AdNotFoundException(
                            AdNetwork.Name.Admob,
                            AdEventListener2.APP_OPEN,
                            id
                        )
                    }
                }

                return Unit
            }
            2 -> {
                val shower = ((owner as AdShowController).adShower as AdShower)
                 val adRequestId = state as String
                 val context = holder as Activity
                 val showCallback = request as JsonOptions
                 val fillInfo = shower.takeFillInfo(
                     showCallback,
                     adRequestId
                 )
                 fillInfo?.let { videoInfo ->
                     val adDisplay = shower
                         .createAdDisplay(videoInfo.adNetwork, videoInfo.type)
                     val fullscreenAdDisplay = adDisplay as? FullscreenAdapter
                     fullscreenAdDisplay?.let {
                         fullscreenAdDisplay.show(
                             videoInfo.requestId,
                             context,
                             FullscreenShowListener(
                                 videoInfo,
                                 showCallback,
                                 shower.reporter
                             )
                         )
                     }
                 }

                 return Unit
            }
            else -> {
                val shower =
                    ((owner as AdShowController).adShower as AdShower)
                val adRequestId = state as String
                val context = holder as Activity
                val showCallback = request as JsonOptions
                val fillInfo =
                    shower.takeFillInfo(
                        showCallback,
                        adRequestId
                    )
                fillInfo?.let { videoInfo ->
                    val adDisplay =
                        shower
                            .createAdDisplay(videoInfo.adNetwork, videoInfo.type)
                    val fullscreenAdDisplay = adDisplay as? RewardedAdapter
                    fullscreenAdDisplay?.let {
                        fullscreenAdDisplay.show(
                            videoInfo.requestId,
                            context,
                            RewardedShowListener(
                                videoInfo,
                                showCallback,
                                shower.reporter
                            )
                        )
                    }
                }

                return Unit
            }
        }
    }

}
