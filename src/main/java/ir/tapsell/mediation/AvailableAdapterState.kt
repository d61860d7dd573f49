/*
 * Wraps the adapter chosen for an ad type as an available state.
 */
package ir.tapsell.mediation

import adapters.NetworkAdapter
import availability.AdapterState

data class AvailableAdapterState(val adapter: NetworkAdapter<*>) : AdapterState("Available", 12) {
    override fun toString(): String = "Available(adapter=$adapter)"
}
