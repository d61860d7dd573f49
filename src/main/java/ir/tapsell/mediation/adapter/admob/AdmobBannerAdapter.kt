/*
 * Banner adapter that starts one secondary-thread load task per requested id, then shows or
 * destroys banners by id. show and destroy look the loaded AdView up in bannerAds and throw
 * AdNotFoundException when the id has no entry. show attaches two flag observers for the id,
 * records the target container in bannerListeners and dispatches the display on the secondary
 * thread. destroy drops both map entries and schedules cleanup of each.
 */
package ir.tapsell.mediation.adapter.admob

import adapters.AdAction
import adapters.AdResultListener
import adapters.BaseBannerAdapter
import adtypes.AdEventListener2
import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdView
import com.google.android.gms.internal.ads.Hb_2
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import requests.AdRequestListener
import app.mediation2.BannerAdRequest
import app.adapter.DelegatingAdapter
import ad.bridge.DispatchLambda
import utils.flagEntry
import app.collections.executeOnSecondary
import views.FrameContainer

internal class AdmobBannerAdapter(
    val context: Context,
    adRequestStateAdapter: DelegatingAdapter
) : BaseBannerAdapter() {
    /**
     * Built from the delegating adapter; its c and d members supply the per-id flags that show
     * observes.
     */
    val callbackHub = Hb_2(adRequestStateAdapter)
    /**
     * Insertion-ordered map from ad id to AdView; show reads it and destroy removes from it.
     */
    val bannerAds = LinkedHashMap<String, AdView>()
    /**
     * Container each shown id was placed in, kept so destroy can clear it.
     */
    val bannerListeners = LinkedHashMap<String, FrameContainer>()

    /**
     * Schedules one secondary-thread task per requested id, so an empty list starts no
     * load and never reaches callback.
     */
    override fun load(request: BannerAdRequest, activity: Activity?, callback: AdRequestListener) {
        request.ids.forEach {
            executeOnSecondary(MediationAdTask(activity, this, request, it, callback, 2))
        }
    }

    override fun show(
        id: String,
        frameContainer: FrameContainer,
        activity: Activity,
        callback: AdResultListener,
    ) {
        val admobLoader = bannerAds[id] ?: throw AdNotFoundException(
            AdNetwork.Name.Admob,
            AdEventListener2.BANNER,
            id
        )
        // Both observers forward to the same callback and differ only by code, 0 for the flag from
        // callbackHub.c and 1 for the one from callbackHub.d.
        flagEntry(id, callbackHub.c).observe(FlagToggleAction(callback, 0))
        flagEntry(id, callbackHub.d).observe(FlagToggleAction(callback, 1))
        bannerListeners[id] = frameContainer
        executeOnSecondary(DispatchLambda(admobLoader, callback, this, frameContainer))
    }

    override fun destroy(id: String) {
        // The view is removed before the throw, so an unknown id throws with AdAction.DESTROY and
        // the container cleanup below does not run.
        bannerAds.remove(id)?.let {
            executeOnSecondary(AdViewAction(it, 0))
        } ?: throw AdNotFoundException(
            AdNetwork.Name.Admob,
            AdEventListener2.BANNER,
            id,
            AdAction.DESTROY
        )
        // A missing container is skipped without error, unlike a missing view.
        bannerListeners.remove(id)?.let {
            executeOnSecondary(ViewClearAction(it, 0))
        }
    }
}
