package ir.tapsell.mediation.billboard

import adapters.AdLoadCallback
import adapters.AdapterBase
import android.app.Activity
import app.support.MultiTypeDelegate
import app.collections.ThreadUtils
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import app.bridge3.TaggedDelegate
import loading.AdSource
import app.mediation2.AdNetworkRequestCallback
import requests.AdRequestParams
import ad.bridge.DispatchLambda
import app.compat.MultiTypeWrapper

class RewardedAdManager(
    val adSource: AdSource,
    val manager: MultiTypeWrapper,
    val notifier: TaggedDelegate
) : AdapterBase() {

    /**
     * showAd looks ads up here, and an id with no entry throws AdNotFoundException.
     */
    val adIdMap = LinkedHashMap<String, String>()

    override fun requestAd(params: AdRequestParams, activity: Activity, callback: AdNetworkRequestCallback) {
        // params.id must be a String and params.items a list of AdPlacement, or these casts fail.
        val request = AdRequest.Rewarded(params.id as String)
        adSource.loadAds(request, params.items as List<AdPlacement>, MultiTypeDelegate(this, 17, callback))
    }

    @Throws(AdNotFoundException::class)
    override fun showAd(adId: String, activity: Activity, callback: AdLoadCallback) {
        val map = adIdMap.get(adId)
        if (map != null) {
            // The show is posted rather than run inline on the caller's thread.
            ThreadUtils.postTask(DispatchLambda(this, 16, map, callback))
        } else throw AdNotFoundException(AdNetwork.Tapsell, name, adId)
    }
}
