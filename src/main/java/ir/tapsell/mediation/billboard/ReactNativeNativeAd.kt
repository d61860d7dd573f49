/*
 * Drives a native ad that is rendered on the ReactNative side. initialize takes the stored show
 * info for the host's ad id, sends it to JS as an event and files a destroy callback under that
 * id. dismiss passes the same id to the state notifier's destroy. The emitter and the show-info
 * store come from holder objects and are created only when the holder is empty. Show info must be
 * stored before initialize runs, and it can be used only once.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.widget.FrameLayout
import app.callback.CallbackDispatcher
import app.collections.ShowInfoStoreHolder
import billboards.BillboardEmitterHolder
import common.MapUtils
import emitters.ReactEmitterHolder
import app.store.ShowInfoStore
import com.facebook.react.bridge.Arguments
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.adapter.legacy.BillboardEventEmitter
import ir.tapsell.mediation.billboard.ad.BillboardNativeAdShowInfo

/**
 * Native ad shown through ReactNative. Takes the stored [BillboardNativeAdShowInfo] out of
 * [showInfoStore], emits OnBillboardNativeAdShow to JS and registers a callback for the ad id.
 */
internal class ReactNativeNativeAd(
    host: AdPlacement,
    container: FrameLayout,
) : BillboardController(host, container) {
    /**
     * Reuses the held emitter, or else builds one around the held ReactEmitter, creating that too,
     * and stores both for later instances.
     */
    val eventEmitter: BillboardEventEmitter =
        BillboardEmitterHolder.instance
            ?: BillboardEventEmitter(
                ReactEmitterHolder.instance ?: ReactEmitter(0).also { ReactEmitterHolder.instance = it },
            ).also { BillboardEmitterHolder.instance = it }

    val showInfoStore: ShowInfoStore =
        ShowInfoStoreHolder.instance
            ?: ShowInfoStore().also { ShowInfoStoreHolder.instance = it }

    override fun attach(context: Context) {
    }

    @Throws(TapsellException::class)
    override fun initialize(context: Context) {
        val adId = host.adId
        // Uses remove rather than get, so a second initialize for the same id finds nothing and
        // throws.
        val info = showInfoStore.showInfos.remove(adId) as BillboardNativeAdShowInfo?
            ?: throw TapsellException(
                "Show initiation was called for ReactNative native ad but no ad was found with the provided id.",
            )

        val map = Arguments.createMap()
        map.putString("mediationAdId", info.mediationAdId)
        val content = info.content
        val contentMap = Arguments.createMap()
        contentMap.putString("adId", content.adId)
        contentMap.putString("title", content.title)
        contentMap.putString("description", content.description)
        contentMap.putString("iconUrl", content.iconUrl)
        contentMap.putString("callToActionText", content.callToActionText)
        contentMap.putString("imageUrl", content.imageUrl)
        map.putMap("content", contentMap)
        eventEmitter.eventDispatcher.sendEvent("OnBillboardNativeAdShow", map)
        // Files the callback under the ad id in the destroy callbacks, which is the same key
        // dismiss passes to destroy.
        MapUtils.addToList(stateNotifier.destroyCallbacks, adId, { CallbackDispatcher(this, 25, info).invoke() })
    }

    override fun dismiss() {
        stateNotifier.destroy(host.adId)
    }
}
