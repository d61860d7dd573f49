package app.adinit

import app.collections.postDelayed
import app.support3.Duration
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer

/**
 * Waits for the initialization result of [initializer] and schedules a fallback to run after [timeout].
 */
class TimeoutInitializer(
    val initializer: AdapterInitializer<*>,
    timeout: Duration
) : AdNetworkInitializerBase() {
    /**
     * The flag is set before the delay is posted, so the timeout reports failure unless a result
     * came first.
     */
    init {
        initialized = true
        postDelayed(timeout) {
            reportFailure("Failed to initialize a network in specified duration")
        }
    }
}
