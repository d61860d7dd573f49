package callbacks

import completion.CompletionState

/**
 * Hears the events of one shown ad: [onAdImpression] its impression, [onAdClicked] a click,
 * [onAdShowFailed] a failed show with its message and [onAdClosed] its close, with how far it was
 * watched.
 */
interface AdEventCallback {
    fun onAdImpression()

    fun onAdClicked()

    fun onAdShowFailed(message: String)

    fun onAdClosed(completionState: CompletionState)
}
