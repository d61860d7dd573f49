package adapters

import logging.Logger

class AdapterRegistry(val networkType: ir.tapsell.mediation.adnetwork.a_2.a_3) {

    val adapterMap = mutableMapOf<adapi.AdEventListener2, SentryApi>()

    fun registerAdapter(
        type: adapi.AdEventListener2,
        adapter: SentryApi,
    ) {
        // An adapter whose own type differs from the key is logged and dropped. This keeps every
        // map entry's key equal to its adapter's type.
        if (type != adapter.type) {
            Logger.instance.log(
                "Mediator",
                "Adapter",
                "Provided adapter in registry does not have a valid type",
                "Expected" to type,
                "Provided" to adapter.type,
            )
            return
        }

        // Registering a second adapter for the same type replaces the first.
        adapterMap[type] = adapter
    }
}
