package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import android.app.Activity
import android.content.Context
import adapters.AdLogger
import adapters.BaseAdapter
import adtypes.AdEventListener2
import app.bridge7.CallbackAdapter
import app.collections.executeOnSecondary
import app.mediation.MediationTask
import app.mediation2.AdNetworkRequestCallback
import app.request.Persistable
import com.facebook.react.bridge.Arguments
import ir.tapsell.mediation.adapter.legacy.AdStateStore
import ir.tapsell.mediation.adapter.legacy.BillboardEventEmitter
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException

class NativeAdapter(
    val reactCommunicator: BillboardEventEmitter,
    val listenerNotifier: AdStateStore,
    val context: Context
): BaseAdapter() {

    val nativeAds: LinkedHashMap<String, NativeAdInfo> = LinkedHashMap()

    override fun destroyAd(id: String) {
        val params = Arguments.createMap()
        params.putString("requestId", id)
        reactCommunicator.emitter.sendEvent("onLegacyNativeAdDestroy", params)
    }

    override fun requestNewAd(request: Persistable, callback: AdNetworkRequestCallback) {
        val requestIds = request.ids as List<String>
        requestIds.forEach {
            executeOnSecondary(
                MediationTask(
                    this, it, request, callback, 13
                )
            )
        }
    }


    override fun showAd(
        id: String,
        callbackAdapter: CallbackAdapter,
        activity: Activity,
        logger: AdLogger
    ) {
        val nativeAdInfo = nativeAds[id]
        if (nativeAdInfo != null) {
            executeOnSecondary(MediationTask(14, this, nativeAdInfo, id, logger))
        } else {
            throw AdNotFoundException(
                AdNetwork.Name.Legacy,
                AdEventListener2.NATIVE,
                id
            )
        }
    }

}
