package callbacks

import completion.CompletionState

/**
 * Hears the events of one shown ad: [h] its impression, [onAdClicked] a click, [s] a failed show
 * with its message and [u] its close, with how far it was watched.
 */
interface AdEventCallback {
    fun h()

    fun onAdClicked()

    fun s(message: String)

    fun u(completionState: CompletionState)
}
