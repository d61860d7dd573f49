/*
 * Builds the mediation API client from registry settings and turns raw waterfall ad network
 * configs into typed configs. The constructor creates apiService once, reading the base URL from
 * ComponentRegistry with a built-in default, so later registry changes don't reach it.
 * parseAdNetworkConfigs is a static helper: it walks the raw list in order, resolves each network
 * name against the AdNetwork.Name enum and picks the typed config class that matches the raw
 * subtype.
 */
package ir.tapsell.mediation

import android.content.Context
import app.config.ConfigStore
import app.core.TelephonyProvider
import app.network.NetworkInfoHelper
import app.storage.ComponentRegistry
import ir.tapsell.core.moshi.MoshiFactory
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig
import ir.tapsell.mediation.network.model.RawAdNetworkAdConfig
import logging.Log2

internal class AdConfigRepository(
    val networkInfoHelper: NetworkInfoHelper,
    val simInfoHelper: TelephonyProvider,
    // The app's context, which ModuleAdapter (kind 24) only wraps; none of its members are read here.
    val connectionInfo: Context,
    componentRegistry: ComponentRegistry,
    moshiFactory: MoshiFactory,
    configStore: ConfigStore,
) {

    /**
     * Evaluated once during construction. A stored apiBaseUrl wins over the default. create
     * receives that URL, the MediationApi interface and the Moshi factory.
     */
    val apiService = configStore.create(
        componentRegistry.getString(
            "apiBaseUrl",
            "https://api.adserver.example/"
        ),
        MediationApi::class.java,
        moshiFactory,
    )

    val lazyConfig = lazy {
        componentRegistry
    }

    companion object {
        @JvmStatic
        fun parseAdNetworkConfigs(
            repository: AdConfigRepository,
            adNetworkAdConfigs: List<RawAdNetworkAdConfig>
        ): ArrayList<AdNetworkAdConfig> {
            // The output keeps the input's order and length. Every raw entry yields exactly one
            // typed entry and none are dropped, so an empty input gives an empty list. The list is
            // pre-sized to the input size.
            return adNetworkAdConfigs.mapTo(ArrayList(adNetworkAdConfigs.size)) { c ->
                val adNetwork =
                    AdNetwork.Name.values().firstOrNull { it.name == c.adNetwork }
                        ?: run {
                            // Lookup is an exact, case-sensitive match on enum constant names. A
                            // name that differs from a constant only in letter case still fails.
                            // It is logged and mapped to Unknown, so the entry stays in the
                            // waterfall instead of being skipped.
                            Log2.instance.warn(
                                "Mediator",
                                "Unknown adNetwork name was received in waterfall",
                                Pair("Name", c.adNetwork),
                            )
                            AdNetwork.Name.Unknown
                        }
                // The when's value is returned, so it must cover every raw subtype. Only Native
                // differs: it also carries nativeVideoOnly.
                when (c) {
                    is RawAdNetworkAdConfig.Rewarded -> AdNetworkAdConfig.Rewarded(
                        adNetwork = adNetwork,
                        zoneId = c.zoneId,
                        gapTime = c.gapTime,
                        timeout = c.timeout,
                        options = c.options,
                    )
                    is RawAdNetworkAdConfig.Interstitial -> AdNetworkAdConfig.Interstitial(
                        adNetwork = adNetwork,
                        zoneId = c.zoneId,
                        gapTime = c.gapTime,
                        timeout = c.timeout,
                        options = c.options,
                    )
                    is RawAdNetworkAdConfig.AppOpen -> AdNetworkAdConfig.AppOpen(
                        adNetwork = adNetwork,
                        zoneId = c.zoneId,
                        gapTime = c.gapTime,
                        timeout = c.timeout,
                        options = c.options,
                    )
                    is RawAdNetworkAdConfig.Native -> AdNetworkAdConfig.Native(
                        adNetwork = adNetwork,
                        zoneId = c.zoneId,
                        gapTime = c.gapTime,
                        timeout = c.timeout,
                        nativeVideoOnly = c.nativeVideoOnly,
                        options = c.options,
                    )
                    is RawAdNetworkAdConfig.Banner -> AdNetworkAdConfig.Banner(
                        adNetwork = adNetwork,
                        zoneId = c.zoneId,
                        gapTime = c.gapTime,
                        timeout = c.timeout,
                        options = c.options,
                    )
                    is RawAdNetworkAdConfig.PreRoll -> AdNetworkAdConfig.PreRoll(
                        adNetwork = adNetwork,
                        zoneId = c.zoneId,
                        gapTime = c.gapTime,
                        timeout = c.timeout,
                        options = c.options,
                    )
                }
            }
        }

    }
}
