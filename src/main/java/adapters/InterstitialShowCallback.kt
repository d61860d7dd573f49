package adapters

import completion.CompletionState

/** The show callback of a full-screen ad, which the user closes. */
interface InterstitialShowCallback : AdShowCallback {
    fun reportClosed(completionState: CompletionState)
}
