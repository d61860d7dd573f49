/*
 * Connects the native-ad adapter calls to an AdSource: load forwards the zone and ids, while show
 * and destroy look the id up in adsById and queue their work on the secondary executor. Both throw
 * AdNotFoundException for an id with no entry, so an id must be present there before either call.
 */
package ir.tapsell.mediation.billboard

import android.app.Activity
import adapters.AdAction
import adapters.AdResultListener
import adapters.BaseNativeAdapter
import app.callback.CallbackDispatcher
import app.collections.executeOnSecondary
import loading.AdSource
import requests.NativeAdRequest
import requests.AdRequestListener
import app.support.MultiTypeDelegate
import app.tasks3.BackgroundTask
import ir.tapsell.mediation.adapter.admob.MediationAdTask
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.billboard.ad.load.AdRequest

/**
 * destroy and show cast this to NativeAdShowManager, the one subclass.
 */
internal abstract class BaseAdAdapter(private val loader: AdSource) : BaseNativeAdapter() {


    /**
     * An id missing from this map is treated as not found by both show and destroy.
     */
    val adsById = mutableMapOf<String, String>()

    @Throws(AdNotFoundException::class)
    override fun destroy(id: String) {
        // Removing the entry first makes a second destroy for the same id throw.
        val pendingId = adsById.remove(id)
        return pendingId?.let {
            val factory = this as NativeAdShowManager
            executeOnSecondary(CallbackDispatcher(factory, 24, pendingId))
            // A missing pending ad is not an error here; only its background task is skipped.
            factory.pendingAds.remove(id)?.let {

                executeOnSecondary(BackgroundTask(it, 26))

            }
            Unit

        }
            ?: throw AdNotFoundException(AdNetwork.Name.Tapsell, type, id, AdAction.DESTROY)

    }

    override fun load(
        placement: NativeAdRequest,
        activity: Activity?,
        callback: AdRequestListener
    ) {
        loader.loadAds(
            AdRequest.Native(placement.zoneId),
            placement.ids,
            MultiTypeDelegate(this, 16, callback)
        )
    }

    override fun show(
        id: String,
        viewBinder: Any?,
        activity: Activity,
        callback: AdResultListener
    ) {
        return adsById[id]?.let {
            // Returns once the task is queued, without waiting for the show itself.
            executeOnSecondary(MediationAdTask(this as NativeAdShowManager, id, it, viewBinder, callback, 10))
        } ?: throw AdNotFoundException(AdNetwork.Name.Tapsell, type, id)
    }
}
