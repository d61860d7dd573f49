package ir.tapsell.mediation.adapter.legacy.adaptation.ntv

import adapters.AdLogger
import functions.Producer
import kotlin.jvm.internal.Lambda

class ErrorReporter(
    val logger: AdLogger,
    val errorKind: Int
) : Lambda<Any?>(0), Producer<Unit> {
    override fun invoke() {
        when (errorKind) {
            0 -> {
                logger.error("Invalid ad was received from adapter.")
            }
            else -> {
                logger.error("Internal Error: No ad was found with the provided id.")
            }
        }
    }
}
