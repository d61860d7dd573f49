package ir.tapsell.mediation

import functions.Producer
import listeners.AdListener

/** Tells the listener of the ad [adId] of a click (kind 8) or, for any other kind, of its impression. */
class A_2(private val listener: AdListener, private val adId: String, private val kind: Int) : Producer<Unit> {
    override fun invoke() = when (kind) {
        8 -> listener.onAdClicked(adId)
        else -> listener.onAdImpression(adId)
    }
}
