/*
 * Banner adapter for the mediation layer. load passes the zone, banner size and ids to adLoader.
 * show looks up the request id recorded for an ad id and runs the display task on the secondary
 * executor. destroy drops both map entries for an id, then releases the request and clears the
 * view off the calling thread. adIdToRequestId links ad ids to request ids, and adInstances links
 * ad ids to their containers.
 */
package ir.tapsell.mediation.billboard

import android.app.Activity
import adapters.AdAction
import adapters.AdResultListener
import adapters.BaseBannerAdapter
import app.collections.executeOnSecondary
import io.sentry.internal.debugmeta.c_2
import ir.tapsell.mediation.adapter.admob.MediationAdTask
import ir.tapsell.mediation.adapter.admob.ViewClearAction
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import app.compat.MultiTypeWrapper
import app.bridge3.TaggedDelegate
import platform.AdRequestHelper
import requests.AdRequestListener
import app.mediation2.BannerAdRequest
import runnables.IndexedRunnable
import views.FrameContainer

class TapsellBannerAdapter(
    val adLoader: MultiTypeWrapper,
    val adRequestHelper: AdRequestHelper,
    val listenerNotifier: TaggedDelegate,
) : BaseBannerAdapter() {
    val adIdToRequestId = LinkedHashMap<String, String>()
    val adInstances = LinkedHashMap<String, FrameContainer>()

    @Throws(AdNotFoundException::class)
    override fun destroy(id: String) {
        // An unknown id throws AdNotFoundException before any container is touched. A known id has
        // its request released through adRequestHelper on the secondary executor.
        adIdToRequestId.remove(id)?.also { requestId ->
            executeOnSecondary(IndexedRunnable(adRequestHelper, 17, requestId))
        } ?: throw AdNotFoundException(AdNetwork.Name.Tapsell, type, id, AdAction.DESTROY)
        // An id without a stored container is skipped silently.
        adInstances.remove(id)?.also { container ->
            executeOnSecondary(ViewClearAction(container, 2))
        }
    }

    override fun load(
        request: BannerAdRequest,
        activity: Activity?,
        callback: AdRequestListener,
    ) {
        adLoader.loadAds(
            AdRequest.Banner(request.zoneId, request.bannerSize),
            request.ids,
            c_2(this, 16, callback, false),
        )
    }

    override fun show(
        id: String,
        container: FrameContainer,
        activity: Activity,
        callback: AdResultListener,
    ) {
        // Showing an id with no recorded request id throws AdNotFoundException and schedules
        // nothing.
        adIdToRequestId[id]?.also { requestId ->
            executeOnSecondary(MediationAdTask(this, requestId, container, callback, id, 9))
        } ?: throw AdNotFoundException(AdNetwork.Name.Tapsell, type, id)
    }
}
