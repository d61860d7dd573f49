package ir.tapsell.mediation.billboard

import android.app.Activity
import adapters.AdapterBase
import adapters.AdapterOperation
import adapters.AdapterOptions
import app.bridge7.CallbackAdapter
import app.callback.CallbackDispatcher
import utils.executeOnSecondary
import app.compat.MultiTypeWrapper
import requests.AdNetworkPlacement
import app.mediation2.AdNetworkRequestCallback
import app.support.MultiTypeDelegate
import app.tasks3.BackgroundTask
import ir.tapsell.mediation.adapter.admob.MediationAdTask
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.billboard.ad.load.AdRequest

/**
 * destroy and showAd cast this to NativeAdFactory, so subclasses must implement it.
 */
internal abstract class BaseAdAdapter(private val loader: MultiTypeWrapper) : AdapterBase() {


    val adsById = mutableMapOf<String, String>()

    @Throws(AdNotFoundException::class)
    override fun destroy(id: String) {
        // Removing the entry first means a second destroy with the same id throws
        // AdNotFoundException.
        val pendingId = adsById.remove(id)
        return pendingId?.let {
            val factory = this as NativeAdFactory
            executeOnSecondary(CallbackDispatcher(factory, 24, pendingId))
            // Any pending ad under the same id is also released on the secondary executor.
            factory.pendingAds.remove(id)?.let {

                executeOnSecondary(BackgroundTask(it, 26))

            }
            Unit

        }
            ?: throw AdNotFoundException(AdNetwork.Name.Tapsell, adNetwork, id, AdapterOperation.DESTROY)

    }

    override fun requestAd(
        placement: AdNetworkPlacement,
        callback: AdNetworkRequestCallback
    ) {
        // Requests a native ad for the placement. Results reach the callback through the delegate.
        loader.loadAds(
            AdRequest.Native(placement.adId),
            placement.values,
            MultiTypeDelegate(this, 16, callback)
        )
    }

    override fun showAd(
        id: String,
        callback: CallbackAdapter,
        activity: Activity,
        options: AdapterOptions
    ) {
        // An id with no entry in adsById throws AdNotFoundException instead of showing.
        return adsById[id]?.let {
            executeOnSecondary(MediationAdTask(this as NativeAdFactory, id, it, callback, options, 10))
        } ?: throw AdNotFoundException(AdNetwork.Name.Tapsell, adNetwork, id)
    }
}
