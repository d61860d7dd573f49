package app.support

import adtypes.AdEventListener2
import android.os.Bundle
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import ir.tapsell.mediation.billboard.AdViewFactory
import ir.tapsell.mediation.billboard.NativeAdShowManager
import ir.tapsell.mediation.billboard.RewardedAdManager
import ir.tapsell.mediation.billboard.network.model.AdResponseModel
import requests.AdRequestListener

/**
 * A merged class: [kind] picks its role.
 * - 16 and 17: the load handler of the billboard's native ([owner] a NativeAdShowManager) and
 *   rewarded ([owner] a RewardedAdManager) adapters, given to loading.AdSource.loadAds. A loaded
 *   ad becomes a placement kept in the owner's store, its ad id kept under the request id, and the
 *   request listener [value] hears the fill; an id left without an ad fails with the loader's
 *   reason.
 * - 18: the interstitial show of the mediator [owner] for the ad id [value], carried to the show.
 * - The binder constructor: a [messenger] to a bound service.
 */
internal class MultiTypeDelegate : (String, AdResponseModel?, String?) -> Unit {
    val owner: Any?
    val kind: Int
    val value: Any?
    var messenger: Messenger? = null

    constructor(owner: Any?, kind: Int, value: Any?) {
        this.owner = owner
        this.kind = kind
        this.value = value
    }

    /** A binder that is no Messenger's fails with RemoteException. */
    @Throws(RemoteException::class)
    constructor(binder: IBinder) {
        owner = null
        kind = -1
        value = null
        val descriptor = binder.interfaceDescriptor
        if (descriptor != "android.os.IMessenger") {
            throw RemoteException("Invalid interface descriptor: $descriptor")
        }
        messenger = Messenger(binder)
    }

    override fun invoke(id: String, ad: AdResponseModel?, message: String?) {
        val listener = value as AdRequestListener
        if (ad == null) {
            listener.onFailed(id, message ?: "No fill", emptyList())
            return
        }
        if (kind == 16) {
            val adapter = owner as NativeAdShowManager
            val placement = AdViewFactory.createResponse(ad, AdEventListener2.NATIVE)
            adapter.nativeAdShowCourier.placements.placements[placement.adId] = placement
            adapter.adsById[id] = placement.adId
        } else {
            val adapter = owner as RewardedAdManager
            val placement = AdViewFactory.createResponse(ad, AdEventListener2.REWARDED)
            adapter.manager.cache.placements[placement.adId] = placement
            adapter.adIdMap[id] = placement.adId
        }
        listener.onFilled(id, emptyList())
    }

    companion object {
        /** Lets a bundle from another process read this app's parcelables. */
        @JvmStatic
        fun applyClassLoader(bundle: Bundle?) {
            bundle?.classLoader = MultiTypeDelegate::class.java.classLoader
        }
    }
}
