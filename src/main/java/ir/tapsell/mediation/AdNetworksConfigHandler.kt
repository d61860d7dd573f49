package ir.tapsell.mediation

import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import logging.Log2
import work.TaskCompletion

/** Stores the fetched network configs in place of the old ones and applies them. */
internal class AdNetworksConfigHandler(
    private val mediator: AdNetworkMediator,
    private val callback: TaskCompletion,
) : (List<AdNetworkConfig>) -> Unit {
    override fun invoke(configs: List<AdNetworkConfig>) {
        Log2.debug("Mediator", "Config", "AdNetworks config was received", "AdNetworks" to configs.map { it.name })
        mediator.store.clear()
        mediator.store.addAll(configs)
        mediator.applyAdNetworks(configs)
        callback.success()
    }
}
