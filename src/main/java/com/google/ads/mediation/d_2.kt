package com.google.ads.mediation

import adapters.AdShowCallback
import adapters.InterstitialShowCallback
import app.callback.CallbackDispatcher
import app.collections.executeOnPrimary
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import completion.CompletionState

/**
 * The AdMob adapter's full-screen content callback (ad/bridge/DispatchLambda sets it on a shown
 * app-open, interstitial or rewarded ad, and knows it by this name): the ad's events go to its
 * show callback [showCallback] on the primary
 * thread; a failed show through CallbackDispatcher kind 10.
 */
class d_2(@JvmField val showCallback: Any?) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        executeOnPrimary { (showCallback as AdShowCallback).reportAdOpened() }
    }

    override fun onAdClicked() {
        executeOnPrimary { (showCallback as AdShowCallback).reportAdClicked() }
    }

    override fun onAdDismissedFullScreenContent() {
        executeOnPrimary { (showCallback as InterstitialShowCallback).reportClosed(CompletionState.UNKNOWN) }
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        executeOnPrimary(CallbackDispatcher(this, 10, error))
    }
}
