package app.adinit

import adapters.AdapterRegistry
import logging.Log2
import logging.LogEvent
import logging.LogLevel
import logging.Tag

/**
 * Reports the outcome of an ad network initialization to the ad network manager, at most once.
 */
abstract class AdNetworkInitializerBase : InitResultHandler {
    // True while the initialization result has not been reported yet.
    var initialized = false

    /**
     * Shares the once-only flag with reportSuccess, so whichever result arrives first is reported
     * and a later timeout or repeat is ignored.
     */
    override fun reportFailure(message: String) {
        if (!initialized) return
        initialized = false
        (this as TimeoutInitializer).initializer.run {
            Log2.logger.log(
                LogEvent(
                    Log2.logger,
                    "Initialization of an adNetwork has failed",
                    setOf(Tag("Mediator"), Tag("Adapter"), Tag("Initialization")),
                    LogLevel.ERROR,
                    extras = mapOf("AdNetwork" to adNetwork, "Message" to message)
                )
            )
            // Record the failure and stop waiting for this network.
            mediatorComponent.adNetworkManager.run {
                initErrors[adNetwork] = message
                pendingNetworks.remove(adNetwork)
                updateInitializationState()
            }
        }
    }

    /**
     * Checks and clears the same flag as reportFailure, so a success arriving after the timeout
     * has fired is dropped.
     */
    override fun reportSuccess(registry: AdapterRegistry){
        val internalAdapters = registry.adapters
        val adNetwork = registry.adNetwork

        if (!initialized) return
        initialized = false
        (this as TimeoutInitializer).initializer.run {

            val logger = Log2.logger
            logger.log(
                LogEvent(
                    logger,
                    "New adNetwork was successfully initialized",
                    setOf(Tag("Mediator"), Tag("Adapter"), Tag("Initialization")),
                    LogLevel.DEBUG,
                    extras = mapOf("AdNetwork" to adNetwork, "Types" to internalAdapters.keys.toList())
                )
            )

            // Store the network's adapters and stop waiting for this network.
            mediatorComponent.adNetworkManager.run {
                networkAdapters[adNetwork] = internalAdapters.values.toList()
                pendingNetworks.remove(adNetwork)
                updateInitializationState()
            }
        }
    }
}
