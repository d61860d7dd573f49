package callbacks

import holders.CallbackBundle
import kotlin.jvm.internal.Ref

/**
 * The failure side of a billboard ad load (app.compat.MultiTypeWrapper.loadAds, kind 14): a failed
 * call fails every request id still waiting in [bundle] with the error's message, and leaves
 * nothing pending.
 */
class ErrorCallback(
    val pendingCount: Ref.IntRef,
    val kind: Int,
    val bundle: CallbackBundle,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        pendingCount.element = 0
        bundle.failRemaining(error.message ?: "Ad load failed")
    }
}
