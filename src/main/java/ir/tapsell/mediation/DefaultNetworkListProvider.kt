/*
 * Returns a new list copied from AdNetworkDescriptors.activeNetworks on each call.
 */
package ir.tapsell.mediation

import ir.tapsell.mediation.adnetwork.AdNetwork

object DefaultNetworkListProvider : () -> List<AdNetwork.Name> {
    override fun invoke(): List<AdNetwork.Name> = AdNetworkDescriptors.activeNetworks.toList()
}
