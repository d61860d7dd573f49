package com.google.android.gms.internal.ads

import app.collections.executeOnPrimary
import app.mediation.MediationTask
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import ir.tapsell.mediation.adapter.admob.AdmobRewardedAdapter
import requests.AdRequestListener

/**
 * The AdMob rewarded adapter's load callback (its caller, MediationAdTask kind 4, knows it by this
 * name): the loaded ad or the error goes to MediationTask kind 10 or 9 on the primary thread.
 */
internal class am(
    private val adapter: AdmobRewardedAdapter,
    private val zoneId: String?,
    private val callback: AdRequestListener
) : RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        executeOnPrimary(MediationTask(10, adapter, ad, zoneId, callback))
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        executeOnPrimary(MediationTask(9, adapter, error, zoneId, callback))
    }
}
