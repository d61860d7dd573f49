package ir.tapsell.mediation.adapter.admob

import adapters.BaseRewardedAdapter
import adapters.RewardedShowCallback
import adtypes.AdEventListener2
import android.app.Activity
import android.content.Context
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import app.mediation2.AdNetworkRequestCallback
import requests.RewardedAdRequest
import rewarded.AdmobRewardedLoader
import app.adapter.DelegatingAdapter
import tasks.ShowAdTask
import app.collections.ThreadUtils.executeOnSecondary

internal class AdmobRewardedAdapter(
    val context: Context,
    val adRequestStateAdapter: DelegatingAdapter
) : BaseRewardedAdapter() {
    /**
     * Rewarded loaders live in rewardedAds by id, and show only looks them up there.
     */
    val rewardedAds = LinkedHashMap<String, AdmobRewardedLoader>()

    override fun load(request: RewardedAdRequest, activity: Activity?, callback: AdNetworkRequestCallback) {
        // One secondary-thread task per requested size, so an empty list loads nothing.
        request.bannerSizeList.forEach {
            executeOnSecondary(AdmobTask(activity, this, request, it, callback, 4))
        }
    }

    override fun show(id: String, activity: Activity, callback: RewardedShowCallback) {
        // An unknown id throws AdNotFoundException instead of going through callback.
        val admobLoader = rewardedAds[id] ?: throw AdNotFoundException(
            AdNetwork.Name.Admob,
            AdEventListener2.REWARDED,
            id
        )
        executeOnSecondary(ShowAdTask(admobLoader, 10, callback, activity))
    }
}
