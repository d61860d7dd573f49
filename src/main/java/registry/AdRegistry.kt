package registry

import app.storage.ComponentRegistry
import ir.tapsell.mediation.AdConfigRepository
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.network.model.WaterfallResponse
import logging.Log2
import work.TaskCompletion

/**
 * The Mediator's network component: [repository] fetches the zones' waterfalls, [waterfalls]
 * keeps each zone's default waterfall by zone id for the requests that come.
 */
class AdRegistry internal constructor(
    internal val repository: AdConfigRepository,
    val componentRegistry: ComponentRegistry,
) {
    val waterfalls = LinkedHashMap<String, Waterfall>()

    internal val defaultWaterfallsNotifier: AdConfigRepository
        get() = repository

    /** A zone the server gives no waterfall for keeps the one it had. */
    internal fun defaultWaterfallsResponseHandler(callback: TaskCompletion): (Map<String, WaterfallResponse?>?) -> Unit =
        { response ->
            response.orEmpty().forEach { (zoneId, waterfall) ->
                if (waterfall != null) {
                    waterfalls[zoneId] = Waterfall(
                        AdConfigRepository.parseAdNetworkConfigs(repository, waterfall.waterfall.filterIsInstance<ir.tapsell.mediation.network.model.RawAdNetworkAdConfig>()),
                        waterfall.type,
                        waterfall.waterfallId,
                        zoneId,
                    )
                }
            }
            Log2.debug("Mediator", "Waterfall", "Default waterfalls were received", "Zones" to waterfalls.keys)
            callback.success()
        }

    internal fun defaultWaterfallsRequestFailureHandler(callback: TaskCompletion): (Throwable) -> Unit =
        {
            Log2.warn("Mediator", "Failure trying to fetch default waterfalls", it)
            callback.retry()
        }
}
