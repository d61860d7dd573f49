package ir.tapsell.mediation

import ir.tapsell.mediation.adnetwork.AdNetworks.AdNetwork

/**
 * Pairs one ad network with the ids to request from it.
 */
data class AdNetworkRequestConfig(
    val adNetwork: AdNetwork,
    val ids: List<AdNetworkId>
)
