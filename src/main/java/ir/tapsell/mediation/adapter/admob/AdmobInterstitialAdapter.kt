/*
 * Interstitial adapter that starts one secondary-thread load task per requested id and shows a
 * loaded InterstitialAd by id. show reads the ad from interstitialAds; an id with no entry throws
 * AdNotFoundException before anything is scheduled, otherwise the ad, callback and activity go to
 * a dispatch task on the secondary thread.
 */
package ir.tapsell.mediation.adapter.admob

import adapters.BaseInterstitialAdapter
import adapters.InterstitialShowCallback
import adtypes.AdEventListener2
import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.interstitial.InterstitialAd
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.AdNotFoundException
import requests.AdRequestListener
import requests.InterstitialAdRequest
import app.adapter.DelegatingAdapter
import ad.bridge.DispatchLambda
import app.collections.executeOnSecondary

internal class AdmobInterstitialAdapter(
    val context: Context,
    val adRequestStateAdapter: DelegatingAdapter
) : BaseInterstitialAdapter() {
    /**
     * Insertion-ordered map from ad id to loaded InterstitialAd, read by show.
     */
    val interstitialAds = LinkedHashMap<String, InterstitialAd>()

    override fun load(request: InterstitialAdRequest, activity: Activity?, callback: AdRequestListener) {
        // One secondary-thread task per requested id, so an empty list loads nothing.
        request.ids.forEach {
            // The final 3 is this adapter's task code; the banner and rewarded adapters pass 2 and
            // 4.
            executeOnSecondary(MediationAdTask(activity, this, request, it, callback, 3))
        }
    }

    override fun show(id: String, activity: Activity, callback: InterstitialShowCallback) {
        val admobLoader = interstitialAds[id] ?: throw AdNotFoundException(
            AdNetwork.Name.Admob,
            AdEventListener2.INTERSTITIAL,
            id
        )
        // 9 is the dispatch code used for interstitials; the rewarded adapter passes 10.
        executeOnSecondary(DispatchLambda(admobLoader, 9, callback, activity))
    }
}
