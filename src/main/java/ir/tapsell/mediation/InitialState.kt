/*
 * Starting state for every AdNetworkState; a fill request yields a response with only the network
 * name set.
 */
package ir.tapsell.mediation

import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.AdNetwork

object InitialState : AdNetworkFiller {

    override fun getNetworkName(): String? = null

    override fun requestFill(name: AdNetwork.Name): AdNetworkFillResponse = AdNetworkFillResponse(name.name)
}
