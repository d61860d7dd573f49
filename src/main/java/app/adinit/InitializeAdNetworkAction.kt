/*
 * Starts initialization of one ad network adapter when invoked. It finds the configured entry
 * whose name matches the adapter's network, logs the request, and passes the adapter a
 * TimeoutInitializer built with that entry's timeout, which receives the success or failure
 * report. With no matching entry, nothing is started.
 */
package app.adinit

import android.content.Context
import app.collections.ConfigProvider
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import logging.Log2
import logging.LogEvent
import logging.LogLevel
import logging.Tag

class InitializeAdNetworkAction(
    val initializer: AdapterInitializer<*>,
    val context: Context
) : () -> Unit {
    override fun invoke() {
        initializer.run {
            // Fails early if the mediator component has not been set yet.
            mediatorComponent
            val configs = ConfigProvider.adNetworkConfigs
            // Only the first entry with a matching name is used, so later duplicates are ignored.
            val config = configs.firstOrNull { it.name == adNetwork }
            if (config != null) {
                val logger = Log2.logger
                logger.log(
                    LogEvent(
                        logger,
                        "Requesting for adNetwork adapter initialization.",
                        setOf(Tag("Mediator"), Tag("Adapter"), Tag("Initialization")),
                        LogLevel.TRACE,
                        extras = mapOf("AdNetwork" to adNetwork)
                    )
                )
                val timeout = config.timeout
                val initFallback = TimeoutInitializer(this, timeout)
                this.initialize(context, config, initFallback)
            }
        }
    }
}
