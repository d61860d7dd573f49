/*
 * Turns StartApp display events into RewardedCallback calls. Clicks and displays are passed
 * straight on, a failed display becomes onAdShowFailed with the ad's error message, and hiding is
 * not reported.
 */
package com.adivery.sdk.networks.startio

import com.adivery.sdk.RewardedCallback
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener

class RewardedDisplayListener(private val callback: RewardedCallback) : AdDisplayListener {
    override fun adClicked(ad: Ad?) {
        callback.onAdClicked()
    }

    override fun adDisplayed(ad: Ad?) {
        callback.onAdShown()
    }

    override fun adHidden(ad: Ad?) {
    }

    override fun adNotDisplayed(ad: Ad?) {
        // A null ad makes the safe call yield null, so the message then ends with the text null.
        callback.onAdShowFailed("StartIO show ad failed: ${ad?.errorMessage}")
    }

}
