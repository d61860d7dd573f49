/*
 * Pairs an ad network name with the ids to request from it.
 */
package ir.tapsell.mediation

import ir.tapsell.mediation.adnetwork.AdNetwork

data class AdNetworkRequestConfig(
    val adNetwork: AdNetwork.Name,
    val ids: List<String>
)
