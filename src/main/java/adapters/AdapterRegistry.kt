/*
 * Maps ad event types to network adapters for one ad network. An adapter is stored only when its
 * declared type matches the key it is registered under.
 */
package adapters

import adtypes.AdEventListener2
import ir.tapsell.mediation.adnetwork.AdNetwork
import logging.Log2

class AdapterRegistry(val adNetwork: AdNetwork.Name) {

    val adapters = mutableMapOf<AdEventListener2, NetworkAdapter<*>>()

    fun registerAdapter(
        type: AdEventListener2,
        adapter: NetworkAdapter<*>,
    ) {
        // On a mismatch both types are logged and the map is left unchanged.
        if (type != adapter.type) {
            Log2.logger.error(
                "Mediator",
                "Adapter",
                "Provided adapter in registry does not have a valid type",
                null,
                "Expected" to type,
                "Provided" to adapter.type,
            )
            return
        }

        // A second registration for the same type replaces the earlier adapter.
        adapters[type] = adapter
    }
}
