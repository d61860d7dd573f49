package app.collections

import ir.tapsell.mediation.AdNetworkMediator
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig

/** The mediation config as the Mediator last fetched it. */
object ConfigProvider {
    /** The ad networks enabled for this app, each with its own app key and start-up timeout. */
    @JvmStatic
    @Volatile
    var adNetworkConfigs: List<AdNetworkConfig> = emptyList()

    @JvmField
    internal var adNetworkMediator: AdNetworkMediator? = null

    /** Built once from the core's parts, on the Mediator's AdConfigRepository. */
    @JvmStatic
    internal fun getAdNetworkMediator(): AdNetworkMediator =
        adNetworkMediator ?: AdNetworkMediator(
            AdConfigLocator.getAdConfigRepository(),
            CoreComponentHolder.coreComponent.preferenceStore(),
        ).also { adNetworkMediator = it }
}
