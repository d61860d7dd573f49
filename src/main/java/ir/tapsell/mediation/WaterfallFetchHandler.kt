package ir.tapsell.mediation

import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.network.model.RawAdNetworkAdConfig
import ir.tapsell.mediation.network.model.WaterfallResponse
import logging.Log2
import registry.AdRegistry
import work.TaskCompletion

/**
 * Keeps the waterfall the server gave for [zoneId] in [networkComponent], in place of the zone's
 * default, and ends the task through [callback] (a failed fetch goes to app.coroutine.ErrorHandler kind 17).
 */
internal class WaterfallFetchHandler(
    private val zoneId: String,
    private val networkComponent: AdRegistry,
    private val callback: TaskCompletion,
) {
    fun onWaterfall(response: WaterfallResponse?) {
        if (response != null) {
            networkComponent.waterfalls[zoneId] = Waterfall(
                AdConfigRepository.parseAdNetworkConfigs(
                    networkComponent.repository,
                    response.waterfall.filterIsInstance<RawAdNetworkAdConfig>()
                ),
                response.type,
                response.waterfallId,
                zoneId,
            )
        }
        Log2.debug("Mediator", "Waterfall", "Zone waterfall was received", "Zone" to zoneId)
        callback.success()
    }
}
