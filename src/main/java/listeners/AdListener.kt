package listeners

import completion.CompletionState

/** The app's listener for the events of a shown ad, each given with the ad's id. */
interface AdListener {
    fun onAdImpression(adId: String)

    fun onAdClicked(adId: String)

    fun onAdClosed(adId: String, completionState: CompletionState)

    fun onAdFailed(adId: String, message: String)
}
