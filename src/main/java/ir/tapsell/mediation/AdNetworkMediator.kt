package ir.tapsell.mediation

import ads.core.BootstrapProvider
import ads.core.ComponentContextFactory
import app.collections.ConfigProvider
import app.dispatch4.DispatchHolder
import app.storage.ComponentRegistry
import app.storage.PreferenceStore
import app.storage.ServiceLocator
import holders.InstanceHolder
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import mediator.Mediator
import app.media2.MediaCodecHelper
import app.support3.DeferredRunner

/**
 * The ad networks enabled for this app: [notifier] fetches their configs, [store] keeps the last
 * ones across starts, and applying them lets the networks' initializers start.
 */
internal class AdNetworkMediator(val notifier: AdConfigRepository, preferenceStore: PreferenceStore) {
    @Suppress("UNCHECKED_CAST")
    val store = PreferenceStore.createStoredList(preferenceStore, "ad-network-configs", AdNetworkConfig::class.java)
        as MutableList<AdNetworkConfig>

    /** The remote config whose app status may disable the sync. */
    val configStorage: ComponentRegistry
        get() = ComponentContextFactory.getComponentRegistry()

    /** Where the configs' fetch (jobs.UserIdEvent.MEDIATION_SYNC) is scheduled. */
    val activityHolder: DispatchHolder
        get() = BootstrapProvider.provide()

    /** The configs an earlier run stored, applied at start before a new fetch answers. */
    val updatedAdNetworks: List<AdNetworkConfig>
        get() = store

    fun applyAdNetworks(configs: List<AdNetworkConfig>) {
        ConfigProvider.adNetworkConfigs = configs
        // A network left out of the configs is disabled for the requests' availability checks.
        ServiceLocator.get(Mediator::class.java)?.adNetworkManager?.enabledAdNetworks = ArrayList(configs.map { it.name })
        val stages = InstanceHolder.instance ?: MediaCodecHelper(16).also { InstanceHolder.instance = it }
        (stages.first as DeferredRunner).markReady()
    }
}
