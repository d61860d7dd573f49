/*
 * Rewarded adapter that starts one secondary-thread load task per requested id and shows a loaded
 * RewardedAd by id. show reads the ad from rewardedAds; an unknown id throws AdNotFoundException
 * with the REWARDED type before any task is scheduled, otherwise the ad, callback and activity go
 * to a dispatch task on the secondary thread.
 */
package ir.tapsell.mediation.adapter.admob

import adapters.BaseRewardedAdapter
import adapters.RewardedShowCallback
import adtypes.AdEventListener2
import android.app.Activity
import android.content.Context
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import requests.AdRequestListener
import requests.RewardedAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import app.adapter.DelegatingAdapter
import ad.bridge.DispatchLambda
import app.collections.executeOnSecondary

internal class AdmobRewardedAdapter(
    val context: Context,
    val adRequestStateAdapter: DelegatingAdapter
) : BaseRewardedAdapter() {
    /**
     * Insertion-ordered map from ad id to loaded RewardedAd, read by show.
     */
    val rewardedAds = LinkedHashMap<String, RewardedAd>()

    override fun load(request: RewardedAdRequest, activity: Activity?, callback: AdRequestListener) {
        // One secondary-thread task per requested id, so an empty list loads nothing.
        request.ids.forEach {
            // The final 4 is this adapter's task code; banner and interstitial pass 2 and 3.
            executeOnSecondary(MediationAdTask(activity, this, request, it, callback, 4))
        }
    }

    override fun show(id: String, activity: Activity, callback: RewardedShowCallback) {
        val admobLoader = rewardedAds[id] ?: throw AdNotFoundException(
            AdNetwork.Name.Admob,
            AdEventListener2.REWARDED,
            id
        )
        // 10 is the dispatch code for rewarded ads; interstitials use 9.
        executeOnSecondary(DispatchLambda(admobLoader, 10, callback, activity))
    }
}
