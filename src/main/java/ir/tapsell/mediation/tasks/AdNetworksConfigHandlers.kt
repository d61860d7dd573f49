/*
 * Builds the two callbacks of the ad-networks config fetch. The success callback turns each
 * received network into an AdNetworkConfig and passes the list, with the task's completion, to
 * AdNetworksConfigHandler. The failure callback logs the error and asks the task to retry.
 */
package ir.tapsell.mediation.tasks

import app.collections.ConfigProvider
import ir.tapsell.mediation.AdConfigRepository
import ir.tapsell.mediation.AdNetworksConfigHandler
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.network.model.AdNetworksConfigResponse
import logging.Log2
import work.TaskCompletion

/** A fetched config names its networks by name; a name this build does not hold is Unknown. */
internal fun AdConfigRepository.adNetworksConfigHandler(callback: TaskCompletion): (AdNetworksConfigResponse?) -> Unit =
    { response ->
        AdNetworksConfigHandler(ConfigProvider.getAdNetworkMediator(), callback).invoke(
            response?.adNetworks.orEmpty().map {
                // A null response or a missing network list gives an empty list. Names match
                // exactly and are case-sensitive: "Admob" becomes Admob, while "admob" becomes
                // Unknown.
                AdNetworkConfig(
                    AdNetwork.Name.values().firstOrNull { name -> name.name == it.name } ?: run {
                        // An unknown name is kept as Unknown rather than dropped, so its key, id
                        // and timeout still reach the handler.
                        Log2.warn("Mediator", "Unknown adNetwork name was received in config", "Name" to it.name)
                        AdNetwork.Name.Unknown
                    },
                    it.key,
                    it.id,
                    it.timeout,
                )
            }
        )
    }

/**
 * The throwable is only logged, and the task is retried through the callback.
 */
internal fun AdConfigRepository.adNetworksConfigRequestFailed(callback: TaskCompletion): (Throwable) -> Unit =
    {
        Log2.warn("Mediator", "Failure trying to fetch adNetworks config", it)
        callback.retry()
    }
