package app.collections

import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig

/** The mediation config as the Mediator last fetched it. */
object ConfigProvider {
    /** The ad networks enabled for this app, each with its own app key and start-up timeout. */
    @JvmStatic
    @Volatile
    var adNetworkConfigs: List<AdNetworkConfig> = emptyList()
}
