/*
 * Adapts billboard ads to the rewarded adapter interface. load turns the request's zone id into a
 * rewarded AdRequest and passes it, with the requested ids, to adSource. Results go through a
 * MultiTypeDelegate built from this adapter, case number 17 and the caller's callback. show posts
 * a DispatchLambda carrying the stored value and the callback, so the display work runs through
 * post instead of inline.
 */
package ir.tapsell.mediation.billboard

import adapters.BaseRewardedAdapter
import adapters.RewardedShowCallback
import android.app.Activity
import app.support.MultiTypeDelegate
import app.collections.post
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import app.bridge3.TaggedDelegate
import loading.AdSource
import requests.AdRequestListener
import requests.RewardedAdRequest
import ad.bridge.DispatchLambda
import session.SessionHelper

class RewardedAdManager(
    val adSource: AdSource,
    val manager: SessionHelper,
    val notifier: TaggedDelegate
) : BaseRewardedAdapter() {

    /**
     * show looks ads up here, and an id with no entry throws AdNotFoundException.
     */
    val adIdMap = LinkedHashMap<String, String>()

    override fun load(params: RewardedAdRequest, activity: Activity?, callback: AdRequestListener) {
        val request = AdRequest.Rewarded(params.zoneId)
        adSource.loadAds(request, params.ids, MultiTypeDelegate(this, 17, callback))
    }

    @Throws(AdNotFoundException::class)
    override fun show(adId: String, activity: Activity, callback: RewardedShowCallback) {
        // This is the value stored for the id, not a map. A null result means the id is unknown.
        val map = adIdMap.get(adId)
        if (map != null) {
            post(DispatchLambda(this, 16, map, callback))
        } else throw AdNotFoundException(AdNetwork.Name.Tapsell, type, adId)
    }
}
