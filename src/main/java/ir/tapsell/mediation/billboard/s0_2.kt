package ir.tapsell.mediation.billboard

import adapters.AdShowCallback

/**
 * The per-ad callbacks that app.bridge3.TaggedDelegate.addListener registers on the ad-state hub
 * (Y7_2): kind 0 (in its n map) tells [listener] of a click (a ClickedAdInfo); kind 1 (in its s
 * map) tells it that the show failed, with the FailedAdInfo's message.
 */
class s0_2(
    val listener: AdShowCallback,
    val kind: Int,
) : (Any) -> Unit {
    override fun invoke(info: Any) {
        when (kind) {
            0 -> listener.reportAdClicked()
            else -> listener.onAdShowFailed((info as FailedAdInfo).message)
        }
    }
}
