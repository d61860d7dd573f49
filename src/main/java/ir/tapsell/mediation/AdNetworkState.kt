/*
 * Tracks one ad network's fill state, starting at InitialState; the state field is mutable and is
 * replaced from outside.
 */
package ir.tapsell.mediation

import ir.tapsell.mediation.adnetwork.AdNetwork

data class AdNetworkState(val name: AdNetwork.Name) {
    var state: AdNetworkFiller = InitialState

    /**
     * Equality and the hash include the mutable state, so the same network compares unequal once
     * the states differ, and its hash changes when state is reassigned.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdNetworkState) return false
        return name == other.name && state == other.state
    }

    override fun hashCode(): Int = name.hashCode() * 31 + state.hashCode()

    override fun toString(): String = "AdNetworkState(name=$name, state=$state)"
}
