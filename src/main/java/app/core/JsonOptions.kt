package app.core

import adapters.AdResultListener
import adapters.RewardedShowCallback
import completion.CompletionState
import logging.Log2
import mediator.Mediator

/**
 * The mediator's own show callback of an ad that it shows for [adId] (kind 18, the one kind its
 * callers build; banner, native and the full-screen shows): each show event of the ad is logged
 * under the ad's id.
 */
class JsonOptions(mediator: Mediator, kind: Int, private val adId: String) : AdResultListener, RewardedShowCallback {
    override fun reportAdOpened() = Log2.debug("Mediator", "Show", "Ad opened", Pair("adId", adId))

    override fun reportAdClicked() = Log2.debug("Mediator", "Show", "Ad clicked", Pair("adId", adId))

    override fun onAdShowFailed(message: String) =
        Log2.warn("Mediator", "Show", "Ad show failed: $message", Pair("adId", adId))

    override fun onShown() = Log2.debug("Mediator", "Show", "Ad shown", Pair("adId", adId))

    override fun onHidden() = Log2.debug("Mediator", "Show", "Ad hidden", Pair("adId", adId))

    override fun reportClosed(completionState: CompletionState) =
        Log2.debug("Mediator", "Show", "Ad closed", Pair("adId", adId), Pair("completionState", completionState))

    override fun onRewarded() = Log2.debug("Mediator", "Show", "Ad rewarded", Pair("adId", adId))
}
