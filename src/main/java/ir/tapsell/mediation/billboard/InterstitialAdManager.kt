/*
 * An interstitial adapter that loads ads through requestor and shows them by request id. load
 * sends the zone id and all requested ids with a result handler that wraps the caller's listener.
 * show looks the id up in adIdMap and dispatches the show on the UI thread with the show callback.
 * An id with no stored ad id makes show throw instead.
 */
package ir.tapsell.mediation.billboard

import android.app.Activity

import adapters.InterstitialShowCallback
import adapters.BaseInterstitialAdapter
import ad.bridge.DispatchLambda
import common.runOnUiThread
import app.compat.MultiTypeWrapper
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import app.media2.MediaCodecHelper
import requests.InterstitialAdRequest
import requests.AdRequestListener
import app.bridge3.TaggedDelegate
import session.SessionHelper

internal class InterstitialAdManager(
    val requestor: MultiTypeWrapper,
    val sessionHelper: SessionHelper,
    val listenerNotifier: TaggedDelegate,
) : BaseInterstitialAdapter() {
    /**
     * Maps a request id to its ad id; show reads it, so an id missing here cannot be shown.
     */
    val adIdMap = LinkedHashMap<String, String>()

    override fun load(refs: InterstitialAdRequest, activity: Activity?, callback: AdRequestListener) {
        // One billboard load for all of the request's ids; each id is answered through the
        // listener as filled (its ad id kept in adIdMap) or failed.
        val interstitial = AdRequest.Interstitial(refs.zoneId)
        val adIds = refs.ids
        val resultHandler = MediaCodecHelper(this, 15, callback)
        requestor.loadAds(interstitial, adIds, resultHandler)
    }

    @Throws(AdNotFoundException::class)
    override fun show(id: String, activity: Activity, webview: InterstitialShowCallback) {
        val adId = adIdMap[id]
        if (adId != null) {
            // The show runs on the UI thread, and the callback receives the outcome.
            runOnUiThread(DispatchLambda(this, 14, adId, webview)::invoke)
        } else {
            // The failure is thrown rather than reported through the callback, so callers of show
            // must catch AdNotFoundException.
            throw AdNotFoundException(AdNetwork.Name.Tapsell, type, id)
        }
    }
}
