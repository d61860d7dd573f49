package ir.tapsell.mediation

import completion.CompletionState
import functions.Producer
import listeners.AdListener

/** Tells the listener that the ad [adId] closed, with how far it was watched. */
class B_2(
    private val listener: AdListener,
    private val adId: String,
    private val completionState: CompletionState,
    private val kind: Int,
) : Producer<Unit> {
    override fun invoke() = listener.onAdClosed(adId, completionState)
}
