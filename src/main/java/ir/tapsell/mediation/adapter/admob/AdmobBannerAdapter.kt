package ir.tapsell.mediation.adapter.admob

import adapters.AdOperation
import adapters.AdShowCallback
import adapters.BaseBannerAdapter
import adtypes.AdEventListener2
import android.app.Activity
import android.content.Context
import banner.AdmobLoader
import com.google.android.gms.internal.ads.Hb_2
import events.Subscriptions
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import app.mediation2.AdNetworkRequestCallback
import app.mediation2.BannerAdRequest
import app.adapter.DelegatingAdapter
import tasks.ShowAdTask
import threads.ListenerMaps
import app.collections.ThreadUtils.executeOnSecondary
import views.FrameContainer

/**
 * Banner adapter that keeps loaded banners in bannerAds and their display containers in
 * bannerListeners, both keyed by ad id.
 */
internal class AdmobBannerAdapter(
    val context: Context,
    adRequestStateAdapter: DelegatingAdapter
) : BaseBannerAdapter() {
    val callbackHub = Hb_2(adRequestStateAdapter)
    val bannerAds = LinkedHashMap<String, AdmobLoader>()
    val bannerListeners = LinkedHashMap<String, FrameContainer>()

    /**
     * Schedules one secondary-thread task per entry in bannerSizeList, so an empty list starts no
     * load and never reaches callback.
     */
    override fun load(request: BannerAdRequest, activity: Activity?, callback: AdNetworkRequestCallback) {
        request.bannerSizeList.forEach {
            executeOnSecondary(AdmobTask(activity, this, request, it, callback, 2))
        }
    }

    override fun show(
        id: String,
        frameContainer: FrameContainer,
        activity: Activity,
        callback: AdShowCallback,
    ) {
        // Throws before any subscription or container is recorded when no loader is stored under
        // this id.
        val admobLoader = bannerAds[id] ?: throw AdNotFoundException(
            AdNetwork.Name.Admob,
            AdEventListener2.BANNER,
            id
        )
        Subscriptions.subscribe(
            ListenerMaps.obtain(id, callbackHub.c as LinkedHashMap<*, *>),
            BannerCallbackAction(callback, 0)
        )
        Subscriptions.subscribe(
            ListenerMaps.obtain(id, callbackHub.d as LinkedHashMap<*, *>),
            BannerCallbackAction(callback, 1)
        )
        // Remembering the container lets destroy hand it to ContainerAction later.
        bannerListeners[id] = frameContainer
        executeOnSecondary(ShowAdTask(admobLoader, callback, this, frameContainer))
    }

    /**
     * A missing id throws here, so the matching bannerListeners entry is then left in place.
     */
    override fun destroy(id: String) {
        bannerAds.remove(id)?.let {
            executeOnSecondary(BannerAdAction(it, 0))
        } ?: throw AdNotFoundException(
            AdNetwork.Name.Admob,
            AdEventListener2.BANNER,
            id,
            AdOperation.DESTROY
        )
        bannerListeners.remove(id)?.let {
            executeOnSecondary(ContainerAction(it, 0))
        }
    }
}
