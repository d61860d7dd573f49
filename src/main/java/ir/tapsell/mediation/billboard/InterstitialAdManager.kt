package ir.tapsell.mediation.billboard

import android.app.Activity

import adapters.AdShowListener
import adapters.BaseInterstitialAdapter
import bridge.BridgeAction
import common.runOnUiThread
import app.compat.MultiTypeWrapper
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import app.media2.MediaCodecHelper
import mediation.AdLoadRequest
import app.mediation2.AdNetworkRequestCallback
import app.bridge3.TaggedDelegate
import session.SessionHelper

internal class InterstitialAdManager(
    val requestor: MultiTypeWrapper,
    val sessionHelper: SessionHelper,
    val listenerNotifier: TaggedDelegate,
) : BaseInterstitialAdapter() {
    val adIdMap = LinkedHashMap<String, String>()

    override fun requestAd(refs: AdLoadRequest, activity: Activity, callback: AdNetworkRequestCallback) {
        // The casts assume zoneId is a String and adIds is a List. Other types throw
        // ClassCastException before any request is made.
        val interstitial = AdRequest.Interstitial(refs.zoneId as String)
        val adIds = refs.adIds as List<*>
        val resultHandler = MediaCodecHelper(this, 15, callback)
        requestor.loadAds(interstitial, adIds, resultHandler)
    }

    @Throws(AdNotFoundException::class)
    override fun showAd(id: String, activity: Activity, webview: AdShowListener) {
        // An id with no entry throws AdNotFoundException rather than notifying the listener. A
        // found ad is shown on the UI thread.
        val adId = adIdMap[id]
        if (adId != null) {
            runOnUiThread(BridgeAction(this, 14, adId, webview))
        } else {
            throw AdNotFoundException(AdNetwork.Name.Tapsell, adType, id)
        }
    }
}
