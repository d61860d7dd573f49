package com.google.android.gms.internal.ads

import app.collections.executeOnPrimary
import app.mediation.MediationTask
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import ir.tapsell.mediation.adapter.admob.MediationAdContext
import requests.AdRequestListener

/**
 * The AdMob app-open adapter's load callback (its caller, MediationAdTask kind 1, knows it by this
 * name): the loaded ad or the error goes to MediationTask kind 6 or 5 on the primary thread.
 */
class Xl(
    private val adapter: MediationAdContext,
    private val zoneId: String?,
    private val callback: AdRequestListener
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        executeOnPrimary(MediationTask(6, adapter, ad, zoneId, callback))
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        executeOnPrimary(MediationTask(5, adapter, error, zoneId, callback))
    }
}
