/*
 * A zero-argument callback that reports a failed show to logger, with the message picked by
 * errorKind: 0 gives the invalid-ad text, and every other value gives the missing-id text.
 */
package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import adapters.AdResultListener
import functions.Producer
import kotlin.jvm.internal.Lambda

class ErrorReporter(
    val logger: AdResultListener,
    val errorKind: Int
) : Lambda<Any?>(0), Producer<Unit> {
    override fun invoke() {
        when (errorKind) {
            0 -> {
                logger.onAdShowFailed("Invalid ad was received from adapter.")
            }
            else -> {
                logger.onAdShowFailed("Internal Error: No ad was found with the provided id.")
            }
        }
    }
}
