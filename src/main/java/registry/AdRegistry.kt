package registry

import ads.core.BootstrapProvider
import app.dispatch4.DispatchHolder
import app.storage.ComponentRegistry
import app.storage.NamedThreadFactory
import app.support3.DeferredRunner
import ir.tapsell.core.ThreadPools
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

    /** Where the default waterfalls' fetch (jobs.UserIdEvent.REGISTRY_SYNC) is scheduled. */
    val dispatchHolder: DispatchHolder
        get() = BootstrapProvider.provide()

    /** Per zone, the requests that wait for its waterfall (MediationTask's waterfall load); its arrival runs them. */
    val zoneRunners = LinkedHashMap<String, DeferredRunner>()

    /** Where the waterfalls of the requests are looked up, off the caller's thread. */
    val worker: NamedThreadFactory = ThreadPools.computationPool

    /** Set once the default waterfalls have been received. */
    private var defaultsReceived = false

    /**
     * Hands [task] the waterfall of [zoneId] for the request [requestId]: the zone's default
     * waterfall as the server gave it. Before the default waterfalls arrive, the request waits
     * for them on its zone's runner; after, a zone without one is logged and the request stops.
     */
    fun loadWaterfall(zoneId: String, requestId: String, task: (Waterfall) -> Unit) {
        val waterfall = synchronized(zoneRunners) {
            waterfalls[zoneId] ?: if (defaultsReceived) null else {
                zoneRunners.getOrPut(zoneId) { DeferredRunner() }.runWhenReady { loadWaterfall(zoneId, requestId, task) }
                return
            }
        }
        if (waterfall == null) {
            Log2.error("Mediator", "Request", "No waterfall was found for the requested zone", null, "Zone" to zoneId, "Id" to requestId)
            return
        }
        task(waterfall)
    }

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
            synchronized(zoneRunners) {
                defaultsReceived = true
                zoneRunners.values.forEach { it.markReady() }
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
