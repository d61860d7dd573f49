/*
 * Takes the result of a full-page StartAppAd load and reports it to the FullPageCallback. A
 * failure is logged and also passed on as onAdLoadFailed, while a success hands back a FullPageAd
 * that wraps the same StartAppAd.
 */
package com.adivery.sdk.networks.startio

import com.adivery.sdk.FullPageCallback
import com.adivery.sdk.Logger
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

class FullPageLoadListener(
    private val callback: FullPageCallback,
    private val startAppAd: StartAppAd,
    private val adapter: StartIOAdapter
) : AdEventListener {
    override fun onFailedToReceiveAd(ad: Ad?) {
        Logger.instance.log("StartIO failed to load ad: ${ad?.errorMessage}")
        callback.onAdLoadFailed("StartIO failed to load ad: ${ad?.errorMessage}")
        return

    }

    override fun onReceiveAd(ad: Ad) {
        // The ad argument goes unused, and the StartAppAd given at construction is the one that
        // later shows.
        callback.onAdLoaded(FullPageAd(startAppAd, callback, adapter))
        return

    }
}
