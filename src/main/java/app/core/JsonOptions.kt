package app.core

import adapters.AdResultListener
import logging.Log2
import mediator.Mediator

/**
 * The mediator's own show callback of a banner or native ad that it shows for [adId] (kind 18,
 * the one kind its callers build): each show event of the ad is logged under the ad's id.
 */
class JsonOptions(mediator: Mediator, kind: Int, private val adId: String) : AdResultListener {
    override fun reportAdOpened() = Log2.debug("Mediator", "Show", "Ad opened", Pair("adId", adId))

    override fun reportAdClicked() = Log2.debug("Mediator", "Show", "Ad clicked", Pair("adId", adId))

    override fun onAdShowFailed(message: String) =
        Log2.warn("Mediator", "Show", "Ad show failed: $message", Pair("adId", adId))

    override fun onShown() = Log2.debug("Mediator", "Show", "Ad shown", Pair("adId", adId))

    override fun onHidden() = Log2.debug("Mediator", "Show", "Ad hidden", Pair("adId", adId))
}
