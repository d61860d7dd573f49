package ir.tapsell.mediation

import functions.Producer
import listeners.AdListener

/** Tells the listener that showing the ad [adId] failed, with the message. */
class C_2(
    private val listener: AdListener,
    private val adId: String,
    private val message: String,
    private val kind: Int,
) : Producer<Unit> {
    override fun invoke() = listener.onAdFailed(adId, message)
}
