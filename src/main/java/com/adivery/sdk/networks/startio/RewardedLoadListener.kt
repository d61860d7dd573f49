/*
 * Takes the result of a rewarded-video StartAppAd load and reports it to the RewardedCallback. A
 * failure is logged and also passed on as onAdLoadFailed, while a success hands back a RewardedAd
 * that wraps the same StartAppAd.
 */
package com.adivery.sdk.networks.startio

import com.adivery.sdk.Logger
import com.adivery.sdk.RewardedCallback
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

class RewardedLoadListener(
    val callback: RewardedCallback,
    private val startAppAd: StartAppAd,
    private val adapter: StartIOAdapter
) : AdEventListener {
    override fun onFailedToReceiveAd(ad: Ad?) {
        Logger.instance.log("StartIO failed to load ad: ${ad?.errorMessage}")
        callback.onAdLoadFailed("StartIO failed to load ad: ${ad?.errorMessage}")
        return

    }

    override fun onReceiveAd(ad: Ad) {
        callback.onAdLoaded(RewardedAd(startAppAd, callback, adapter))
        // After the ad is handed over, a video listener is set on the same StartAppAd. When
        // StartApp fires it, the listener calls callback.enable, and only ever with true.
        startAppAd.setVideoListener { callback.enable(true) }
        return

    }
}
