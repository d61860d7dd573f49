/*
 * Drives a mediated ad request through its waterfall of ad networks. startRequest logs the
 * request, stops at once for a disabled app, and queues consent handling. It then has the registry
 * load the zone's waterfall on its worker, handing the result to a SwitchableTask. requestAd takes
 * the next waiting network, either one shared by all unfilled sub requests or that of a single
 * request, and marks it pending. It loads a format-specific request through that network's
 * adapter, then schedules itself again after the config's gap time. Request state lives in
 * RequestStateTracker.
 */
package app.mediation2

import android.app.Activity
import ads.core.AppStatusParser
import ads.core.Durations
import app.collections.postDelayed
import ir.tapsell.core.ThreadPools
import app.network.NetworkInfoHelper
import app.storage.ComponentRegistry
import adtypes.AdEventListener2 as AdType
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.AdNetworkRequestConfig
import ir.tapsell.mediation.gdpr.ConsentStartAction
import ir.tapsell.mediation.gdpr.UserConsentManager
import ir.tapsell.mediation.SubRequestState
import adapters.NetworkAdapter
import functions.Producer
import requests.AdNetworkRequest
import ir.tapsell.mediation.InitialState
import ir.tapsell.mediation.PendingState
import ir.tapsell.mediation.AdNetworkManager
import ir.tapsell.mediation.AvailableAdapterState
import ir.tapsell.mediation.RequestStateTracker
import ir.tapsell.mediation.PromiseHolder
import ir.tapsell.mediation.billboard.BillboardTask
import ir.tapsell.mediation.ad.request.state.InactiveAppStatusError
import ir.tapsell.mediation.ad.request.state.InvalidRequestStateError
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig
import ir.tapsell.mediation.adnetwork.AdNetwork
import logging.Log2
import logging.LogEvent
import logging.LogLevel
import logging.Tag
import app.request.SwitchableTask
import registry.AdRegistry
import requests.AppOpenAdRequest
import requests.InterstitialAdRequest
import requests.NativeAdRequest
import requests.RewardedAdRequest

internal class AdRequestManager(
    val waterfallProvider: AdRegistry,
    val requestStateHolder: RequestStateTracker,
    val adapterProvider: AdNetworkManager,
    val networkInfoHelper: NetworkInfoHelper,
    val environment: UserConsentManager,
    val dispatcher: ComponentRegistry,
) {
    val pendingRequests = LinkedHashMap<String, PromiseHolder>()

    /**
     * Waterfalls keyed by request id; requestAd throws InvalidRequestStateError when the id is
     * missing here.
     */
    val waterfalls = LinkedHashMap<String, Waterfall>()

    /**
     * Registered at construction, so show and load events reach FillInfoRemovalAction (type codes
     * 0 and 1) for the manager's whole life.
     */
    init {
        val requestStates = requestStateHolder.requestStateHolder
        requestStates.showEvents.observe(FillInfoRemovalAction(this, 0))
        requestStates.loadEvents.observe(FillInfoRemovalAction(this, 1))
    }

    /**
     * Each call advances at most one ad network: the grouped path is tried first and the
     * single-request path only when it yields nothing.
     */
    @Throws(TapsellException::class)
    fun requestAd(
        request: MediationAdRequest,
        activity: Activity?,
    ) {
        val requestId = request.id
        val stateHolder = requestStateHolder
        var pending: AdNetworkRequestConfig? = null

        val subRequests = stateHolder.pendingRequests[requestId]
        if (subRequests != null) {
            // Sub requests that are already done are dropped; if none remain, unfilled is null and
            // the grouped path yields no pending config.
            val unfilled = (subRequests.items as List<SubRequestState>).filter { !it.state.isDone }.takeIf { it.isNotEmpty() }
            if (unfilled != null) {
                // Every unfilled sub request moves its first waiting ad network into progress.
                val adNetworks = unfilled.map { entry ->
                    val waiting = entry.state.entries.firstOrNull { it.state is InitialState }
                    if (waiting != null) {
                        if (waiting.state is InitialState) {
                            waiting.state = PendingState(Durations.now())
                        }
                        waiting.name
                    } else {
                        null
                    }
                }
                // All unfilled sub requests have to be on the same ad network.
                val distinctNetworks = adNetworks.toSet().toList().takeIf { it.size == 1 }
                    ?: throw InvalidRequestStateError("Different states were found for unfilled sub requests.")
                val adNetwork = distinctNetworks[0]
                if (adNetwork != null) {
                    pending = AdNetworkRequestConfig(adNetwork, unfilled.map { it.id })
                }
            }
            if (pending != null) {
                // Records the chosen network for the grouped request under its id.
                stateHolder.completedRequests[requestId] = pending.adNetwork
            }
        }

        if (pending == null) {
            val singleRequests = stateHolder.requestStateHolder
            val singleRequest = singleRequests.waterfalls[requestId]
            var adNetwork: AdNetwork.Name? = null
            // A finished single waterfall is skipped, leaving adNetwork null.
            if (singleRequest != null && !singleRequest.isDone) {
                val waiting = singleRequest.entries.firstOrNull { it.state is InitialState }
                if (waiting != null) {
                    if (waiting.state is InitialState) {
                        waiting.state = PendingState(Durations.now())
                    }
                    adNetwork = waiting.name
                }
                if (adNetwork != null) {
                    // Marks the single request as pending on the chosen network.
                    singleRequests.pendingRequests[requestId] = adNetwork
                }
            }
            if (adNetwork != null) {
                pending = AdNetworkRequestConfig(adNetwork, listOf(requestId))
            }
        }

        // With no waiting network, the method returns without loading or rescheduling, which ends
        // the retry chain started at the bottom of this method.
        val inFlight = pending ?: return
        val ids = inFlight.ids
        val selectedNetwork = inFlight.adNetwork

        val waterfall =
            waterfalls[requestId]
                ?: throw InvalidRequestStateError("No waterfall was found in memory for the on-going request.")

        // The first waterfall config for the chosen network supplies zone, timeout and gap time.
        val adConfig = waterfall.waterfall.firstOrNull { it.adNetwork == selectedNetwork }
            ?: throw TapsellException("No config was available in waterfall for requested adNetwork")

        val zoneId = adConfig.zoneId
        // The request subtype picks the network request class; native ads also need the config's
        // options, and banners carry the requested size.
        val networkRequest: AdNetworkRequest = when (request) {
            is RewardedRequest -> RewardedAdRequest(ids, zoneId)
            is InterstitialRequest -> InterstitialAdRequest(ids, zoneId)
            is AppOpenRequest -> AppOpenAdRequest(ids, zoneId)
            is NativeRequest -> {
                val nativeConfig = adConfig as AdNetworkAdConfig.Native
                NativeAdRequest(ids, nativeConfig.zoneId, nativeConfig.options)
            }
            is BannerAdAction -> BannerAdRequest(ids, zoneId, request.size)
            else -> throw NoWhenBranchMatchedException()
        }
        val networkRequestIds = networkRequest.ids
        val adFormat = networkRequest.type
        // Shares the in-flight config, ids and the config's timeout with the result handling.
        val requestCallback =
            AdNetworkRequestCallback(this, inFlight, adConfig, request, activity, ids, adConfig.timeout)
        // The adapter is loaded only when the manager reports it available for this network and
        // format.
        when (val availability = adapterProvider.getAvailability(selectedNetwork, adFormat)) {
            is AvailableAdapterState -> {
                Log2.logger.debug(
                    "Mediator",
                    "Request",
                    "Requesting an adNetwork for $adFormat ad",
                    "AdNetwork" to selectedNetwork,
                    "Count" to networkRequestIds.size,
                    "AdNetworkZone" to networkRequest.zoneId
                )
                (availability.adapter as NetworkAdapter<AdNetworkRequest>).load(networkRequest, activity, requestCallback)
            }

            else -> {
                // Each id fails separately with the availability message and an empty list.
                for (id in networkRequestIds) {
                    requestCallback.onFailed(
                        id,
                        availability.message as String,
                        emptyList()
                    )
                }
            }
        }
        // The call runs after any load attempt, so the next call marks the following InitialState
        // network pending once gapTime passes. Exceptions thrown above skip it.
        postDelayed(adConfig.gapTime, Producer { requestAd(request, activity) })
    }

    /**
     * Entry point. count is passed to the log entry and to the SwitchableTask.
     */
    fun startRequest(
        request: MediationAdRequest,
        activity: Activity?,
        promise: PromiseHolder,
        count: Int,
    ) {
        val logger = Log2.logger
        val adType = request.adType
        val zoneId = request.zoneId
        logger.log(
            LogEvent(
                logger,
                "New ad request was received",
                setOf(Tag("Mediator"), Tag("Request")),
                LogLevel.INFO,
                null,
                null,
                mapOf("Type" to adType, "Zone" to zoneId, "Count" to count)
            )
        )
        val appStatus =
            AppStatusParser.parseAppStatus(dispatcher)
        // A disabled app posts a BillboardTask (code 4) to the UI pool for the promise, then
        // throws. The caller receives InactiveAppStatusError, and no waterfall is loaded.
        if (appStatus.isDisabled()) {
            ThreadPools.uiPool.execute { BillboardTask(promise, 4).invoke() }
            throw InactiveAppStatusError
        }

        val env = environment
        // Consent handling is queued on the consent manager's executor before the waterfall load
        // is queued.
        env.executor.execute(ConsentStartAction(env, activity))

        val requestId = request.id
        val task =
            SwitchableTask(count, this, request, activity, promise)
        val provider = waterfallProvider
        // The waterfall loads on the registry's worker, and the result goes to the task's
        // loadWaterfall.
        provider.worker.execute { provider.loadWaterfall(zoneId, requestId, task::loadWaterfall) }
    }
}
