package ir.tapsell.mediation.billboard

import adapters.AdShowCallback

/**
 * The runner that app.bridge3.TaggedDelegate.addListener leaves with an ad's DeferredRunner:
 * kind 1 tells [listener] that the ad opened once the ad is ready (its impression).
 */
class r0_2(
    val listener: AdShowCallback,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> listener.reportAdOpened()
            else -> {}
        }
    }
}
