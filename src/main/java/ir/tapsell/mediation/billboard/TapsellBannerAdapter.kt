package ir.tapsell.mediation.billboard

import android.app.Activity
import adapters.AdapterAction
import adapters.BannerAdapterBase
import adapters.ShowCallback
import helpers.executeOnSecondary
import io.sentry.internal.debugmeta.c_2
import ir.tapsell.mediation.adapter.admob.MediationAdTask
import ir.tapsell.mediation.adapter.admob.ViewClearAction
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import app.compat.MultiTypeWrapper
import app.bridge3.TaggedDelegate
import platform.AdRequestHelper
import app.mediation2.AdNetworkRequestCallback
import app.mediation2.BannerAdRequest
import runnables.IndexedRunnable
import views.FrameContainer

/**
 * Banner adapter that records each loaded ad by id so it can later be shown or destroyed.
 */
class TapsellBannerAdapter(
    val adLoader: MultiTypeWrapper,
    val adRequestHelper: AdRequestHelper,
    val listenerNotifier: TaggedDelegate,
) : BannerAdapterBase() {
    /**
     * Ad id to request id. An entry here is what makes an ad showable and destroyable.
     */
    val adIdToRequestId = LinkedHashMap<String, String>()
    val adInstances = LinkedHashMap<String, FrameContainer>()

    /**
     * Throws when the id has no request. The container is then left untouched because the throw
     * comes first.
     */
    @Throws(AdNotFoundException::class)
    override fun destroy(id: String) {
        adIdToRequestId.remove(id)?.also { requestId ->
            executeOnSecondary(IndexedRunnable(this, 17, requestId))
        } ?: throw AdNotFoundException(AdNetwork.Type.Tapsell, adapterName, id, AdapterAction.DESTROY)
        adInstances.remove(id)?.also { container ->
            executeOnSecondary(ViewClearAction(container, 2))
        }
    }

    override fun loadAd(
        request: BannerAdRequest,
        activity: Activity,
        callback: AdNetworkRequestCallback,
    ) {
        // The callback is wrapped so load results are reported back through this adapter.
        adLoader.setBannerAdsListener(
            AdRequest.Banner(request.adId, request.bannerSize),
            request.networks,
            c_2(this, 16, callback, false),
        )
    }

    override fun showAd(
        id: String,
        container: FrameContainer,
        activity: Activity,
        callback: ShowCallback,
    ) {
        // Throws when the ad was never loaded or was destroyed. The entry is kept, so the ad can
        // be shown again.
        adIdToRequestId[id]?.also { requestId ->
            executeOnSecondary(MediationAdTask(this, requestId, container, callback, id, 9))
        } ?: throw AdNotFoundException(AdNetwork.Type.Tapsell, adapterName, id)
    }
}
