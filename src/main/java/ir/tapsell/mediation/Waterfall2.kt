package ir.tapsell.mediation

import ir.tapsell.mediation.adnetwork.AdNetwork
import ads.core.Durations
import app.support3.Duration

internal class Waterfall2(val entries: ArrayList<AdNetworkState>) {
    var exhausted: Boolean = false
    /**
     * Taken once when the waterfall is built and not refreshed afterwards.
     */
    val timestamp: Duration = Durations.now()

    fun findEntry(adNetwork: AdNetwork.Name): AdNetworkState? {
        return entries.firstOrNull {
            it.name == adNetwork
        }
    }

    /**
     * A pending entry overrides exhausted. With no entries at all, isDone is true.
     */
    val isDone: Boolean
        get() {
            val hasWorkInProgress = entries.any {
                it.state is PendingState
            }
            if (hasWorkInProgress) {
                // A pending entry means the waterfall is still running.
                return false
            }
            if (exhausted) {
                return true
            }

            // Done once no entry is left in its initial state.
            return entries.none { it.state is InitialState }
        }
}
