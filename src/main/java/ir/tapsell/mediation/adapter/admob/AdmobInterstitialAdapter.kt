package ir.tapsell.mediation.adapter.admob

import adapters.BaseInterstitialAdapter
import adapters.InterstitialShowCallback
import adtypes.AdEventListener2
import android.app.Activity
import android.content.Context
import interstitial.AdmobInterstitialLoader
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import app.mediation2.AdNetworkRequestCallback
import requests.InterstitialAdRequest
import app.adapter.DelegatingAdapter
import tasks.ShowAdTask
import app.collections.ThreadUtils.executeOnSecondary

/**
 * Interstitial loaders live in interstitialAds by id, and show only looks them up there.
 */
internal class AdmobInterstitialAdapter(
    val context: Context,
    val adRequestStateAdapter: DelegatingAdapter
) : BaseInterstitialAdapter() {
    val interstitialAds = LinkedHashMap<String, AdmobInterstitialLoader>()

    override fun load(request: InterstitialAdRequest, activity: Activity?, callback: AdNetworkRequestCallback) {
        // One secondary-thread task per requested size, so an empty list loads nothing.
        request.bannerSizeList.forEach {
            executeOnSecondary(AdmobTask(activity, this, request, it, callback, 3))
        }
    }

    override fun show(id: String, activity: Activity, callback: InterstitialShowCallback) {
        // An unknown id throws AdNotFoundException instead of going through callback.
        val admobLoader = interstitialAds[id] ?: throw AdNotFoundException(
            AdNetwork.Name.Admob,
            AdEventListener2.INTERSTITIAL,
            id
        )
        executeOnSecondary(ShowAdTask(admobLoader, 9, callback, activity))
    }
}
