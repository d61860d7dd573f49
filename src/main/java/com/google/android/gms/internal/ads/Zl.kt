package com.google.android.gms.internal.ads

import app.collections.executeOnPrimary
import app.mediation.MediationTask
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import ir.tapsell.mediation.adapter.admob.AdmobInterstitialAdapter
import requests.AdRequestListener

/**
 * The AdMob interstitial adapter's load callback (its caller, MediationAdTask kind 3, knows it by this
 * name): the loaded ad or the error goes to MediationTask kind 8 or 7 on the primary thread.
 */
internal class Zl(
    private val adapter: AdmobInterstitialAdapter,
    private val zoneId: String?,
    private val callback: AdRequestListener
) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        executeOnPrimary(MediationTask(8, adapter, ad, zoneId, callback))
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        executeOnPrimary(MediationTask(7, adapter, error, zoneId, callback))
    }
}
