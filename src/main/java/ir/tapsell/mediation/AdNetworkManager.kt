package ir.tapsell.mediation

import adapters.NetworkAdapter
import adtypes.AdEventListener2
import availability.AdapterState
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.billboard.BillboardTask
import logging.Log2
import runners.RunnerProvider

class AdNetworkManager(
        val mediatorLifecycle: RunnerProvider,
) {
    val pendingNetworks = ArrayList<AdNetwork.Name>()
    val networkAdapters: MutableMap<AdNetwork.Name, List<NetworkAdapter<*>>> = mutableMapOf()
    val initErrors = mutableMapOf<AdNetwork.Name, String>()
    /**
     * AdNetworkDescriptors is read on first access only, and the result is then kept.
     */
    private val defaultNetworks by lazy(DefaultNetworkListProvider)
    /**
     * This must be assigned before getAvailability reaches its fallback branch. Otherwise
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var enabledAdNetworks: ArrayList<AdNetwork.Name>

    init {
        // Queued at construction, so every new manager adds a task to the secondary lifecycle.
        mediatorLifecycle.secondary.runWhenReady { BillboardTask(this, 9).invoke() }
    }


    fun getAvailability(
            adNetwork: AdNetwork.Name?,
            type: AdEventListener2
    ): AdapterState {
        val adNetworkAdapters = networkAdapters[adNetwork]
        // Checks run in this order: adapters for the network, then a recorded init error, then
        // whether the network is enabled. A null network never has adapters.
        return if (adNetworkAdapters != null) {
            adNetworkAdapters.firstOrNull { it.type == type }?.let(::AvailableAdapterState)
                    ?: MediationError.UNSUPPORTED_AD_TYPE
        } else {
            val errorMessage = initErrors[adNetwork]
            if (errorMessage != null) {
                MediationError("Adapter initialization has failed with message: $errorMessage", 12)
            } else if (adNetwork in enabledAdNetworks) {
                MediationError.ADAPTER_INSTANTIATION_FAILED
            } else {
                MediationError.NETWORK_DISABLED
            }
        }
    }

    fun updateInitializationState() {
        if (!mediatorLifecycle.secondary.ready) {
            Log2.info("Mediator", "Updating adNetworks initialization state")
            // The stage is marked ready only once some network has adapters. With none, it stays
            // pending and a later call tries again.
            if (networkAdapters.isNotEmpty()) {
                mediatorLifecycle.secondary.markReady()
            }
        }
    }


}
