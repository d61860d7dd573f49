/*
 * Serves native ads for the legacy network through three entry points. load queues one
 * MediationTask per request id on the secondary executor, show queues a task for the NativeAdInfo
 * stored under an id, and destroy emits an event to React Native naming the id. The nativeAds map
 * links loading to showing, so an id must be present there before show is called for it.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import android.app.Activity
import android.content.Context
import adapters.AdResultListener
import adapters.BaseNativeAdapter
import adtypes.AdEventListener2
import app.collections.executeOnSecondary
import app.mediation.MediationTask
import requests.AdRequestListener
import requests.NativeAdRequest
import com.facebook.react.bridge.Arguments
import ir.tapsell.mediation.adapter.legacy.AdStateStore
import ir.tapsell.mediation.adapter.legacy.BillboardEventEmitter
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException

class NativeAdapter(
    val reactCommunicator: BillboardEventEmitter,
    val listenerNotifier: AdStateStore,
    val context: Context
): BaseNativeAdapter() {

    /**
     * Nothing in this class adds entries; show only reads from it.
     */
    val nativeAds: LinkedHashMap<String, NativeAdInfo> = LinkedHashMap()

    override fun destroy(id: String) {
        val params = Arguments.createMap()
        params.putString("requestId", id)
        reactCommunicator.emitter.sendEvent("onLegacyNativeAdDestroy", params)
    }

    override fun load(request: NativeAdRequest, activity: Activity?, callback: AdRequestListener) {
        val requestIds = request.ids
        // An empty ids list queues nothing, so callback is not reached from here.
        requestIds.forEach {
            executeOnSecondary(
                MediationTask(
                    13, this, request, it, callback
                )
            )
        }
    }


    override fun show(
        id: String,
        viewBinder: Any?,
        activity: Activity,
        logger: AdResultListener
    ) {
        val nativeAdInfo = nativeAds[id]
        if (nativeAdInfo != null) {
            executeOnSecondary(MediationTask(14, this, nativeAdInfo, id, logger))
        } else {
            // A missing id is thrown to the caller rather than reported through logger.
            throw AdNotFoundException(
                AdNetwork.Name.Legacy,
                AdEventListener2.NATIVE,
                id
            )
        }
    }

}
