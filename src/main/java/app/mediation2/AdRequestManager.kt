package app.mediation2

import android.app.Activity
import ads.AdRegistry
import ads.core.AppStatusParser
import ads.core.Durations
import ads.core.ResultObserver
import app.collections.ThreadUtils
import app.dispatch4.DispatchHolder
import app.network.NetworkInfoHelper
import app.storage.ComponentRegistry
import app.storage.RemoteConfig
import format.AdType
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.E_2
import ir.tapsell.mediation.K_2
import ir.tapsell.mediation.N_2
import ir.tapsell.mediation.P_2
import ir.tapsell.mediation.W_2
import ir.tapsell.mediation.X_2
import ir.tapsell.mediation.f_2
import ir.tapsell.mediation.v_2
import ir.tapsell.mediation.ad.request.state.InactiveAppStatusError
import ir.tapsell.mediation.ad.request.state.InvalidRequestStateError
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig
import ir.tapsell.mediation.adnetwork.a_2.a_3
import ir.tapsell.mediation.billboard.f1_2
import logging.Log2
import logging.LogEvent
import logging.LogLevel
import logging.Tag
import app.request.SwitchableTask

/**
 * Tracks one ad request at a time per request id, keyed in both maps, and steps through the
 * waterfall's ad networks on each call to requestAd.
 */
class AdRequestManager(
    val waterfallProvider: AdRegistry,
    val requestStateHolder: f_2,
    val adapterProvider: W_2,
    val networkInfoHelper: NetworkInfoHelper,
    val environment: DispatchHolder,
    val dispatcher: ComponentRegistry,
) {
    val pendingRequests = LinkedHashMap<String, String>()

    val waterfalls = LinkedHashMap<String, Waterfall>()

    init {
        val requestStates = requestStateHolder.a
        ResultObserver.observe(requestStates.f, ResultListener(this, 0))
        ResultObserver.observe(requestStates.g, ResultListener(this, 1))
    }

    @Throws(TapsellException::class)
    fun requestAd(
        request: RemoteConfig,
        activity: Activity,
    ) {
        val requestId = request.id as String
        val stateHolder = requestStateHolder
        var pending: K_2? = null

        val subRequests = stateHolder.b[requestId]
        if (subRequests != null) {
            val unfilled = subRequests.a.filter { !it.b.c }.takeIf { it.isNotEmpty() }
            if (unfilled != null) {
                // Every unfilled sub request moves its first waiting ad network into progress.
                val adNetworks = unfilled.map { entry ->
                    val waiting = entry.b.a.firstOrNull { it.b is N_2 }
                    if (waiting != null) {
                        if (waiting.b is N_2) {
                            // Marking the entry in progress with the current time means the next
                            // call's search for a waiting entry skips it and moves to the next ad
                            // network.
                            waiting.b = P_2(Durations.now())
                        }
                        waiting.a
                    } else {
                        null
                    }
                }
                // All unfilled sub requests have to be on the same ad network.
                val distinctNetworks = adNetworks.toSet().toList().takeIf { it.size == 1 }
                    ?: throw InvalidRequestStateError("Different states were found for unfilled sub requests.")
                val adNetwork = distinctNetworks[0]
                if (adNetwork != null) {
                    pending = K_2(adNetwork, unfilled.map { it.a })
                }
            }
            // Grouped sub requests take priority; the single request path below runs only when
            // they yielded no ad network.
            if (pending != null) {
                stateHolder.c[requestId] = pending.a
            }
        }

        if (pending == null) {
            val singleRequests = stateHolder.a
            val singleRequest = singleRequests.b[requestId]
            var adNetwork: a_3? = null
            if (singleRequest != null && !singleRequest.c) {
                val waiting = singleRequest.a.firstOrNull { it.b is N_2 }
                if (waiting != null) {
                    if (waiting.b is N_2) {
                        waiting.b = P_2(Durations.now())
                    }
                    adNetwork = waiting.a
                }
                if (adNetwork != null) {
                    singleRequests.c[requestId] = adNetwork
                }
            }
            if (adNetwork != null) {
                pending = K_2(adNetwork, listOf(requestId))
            }
        }

        // With no waiting ad network left, the cycle stops here and no further retry is scheduled.
        val inFlight = pending ?: return
        val ids = inFlight.b
        val selectedNetwork = inFlight.a

        // requestAd depends on the waterfall having been stored for this request id beforehand.
        val waterfall =
            waterfalls[requestId]
                ?: throw InvalidRequestStateError("No waterfall was found in memory for the on-going request.")

        val adConfig = waterfall.d.firstOrNull { it.a == selectedNetwork }
            ?: throw TapsellException("No config was available in waterfall for requested adNetwork")

        val zoneId = adConfig.b
        val networkRequest: RemoteConfig = when (request) {
            is EnvelopeSender -> RewardedNetworkRequest(ids, AdType.REWARDED, zoneId)
            is EventRecord -> InterstitialNetworkRequest(ids, AdType.INTERSTITIAL, zoneId)
            is CallbackHolder -> AppOpenNetworkRequest(ids, AdType.APP_OPEN, zoneId)
            is BannerAdRequest -> {
                // A banner request only works with a native config; any other config type fails
                // this cast.
                val nativeConfig = adConfig as AdNetworkAdConfig.Native
                NativeNetworkRequest(ids, AdType.NATIVE, nativeConfig.b)
            }
            is SizedRequest -> SizedNetworkRequest(ids, zoneId, request.size)
            else -> throw NoWhenBranchMatchedException()
        }
        val networkRequestIds = networkRequest.id as List<*>
        val adFormat = networkRequest.adType as AdType
        val requestCallback =
            SubRequestCallback(this, inFlight, adConfig, request, activity, ids, adConfig.d)
        when (val availability = adapterProvider.a(selectedNetwork, adFormat)) {
            is X_2 -> {
                Log2.logger.debug(
                    "Mediator",
                    "Request",
                    "Requesting an adNetwork for $adFormat ad",
                    "AdNetwork" to selectedNetwork,
                    "Count" to networkRequestIds.size,
                    "AdNetworkZone" to (networkRequest.zoneId as String)
                )
                availability.c.a(networkRequest, activity, requestCallback)
            }

            else -> {
                // If no adapter is available, each id is still reported to the callback, with the
                // availability message and an empty ad list.
                for (id in networkRequestIds) {
                    requestCallback.onAdLoaded(
                        id as String,
                        availability.message as String,
                        emptyList()
                    )
                }
            }
        }
        // The same request is re-run after the config's delay whatever the outcome, and moves on
        // to the next waiting network; an exception above skips this.
        ThreadUtils.postDelayed(adConfig.c) { requestAd(request, activity) }
    }

    fun startRequest(
        request: RemoteConfig,
        activity: Activity,
        promise: v_2,
        count: Int,
    ) {
        val logger = Log2.logger
        val adType = request.adType as AdType
        val zoneId = request.zoneId as String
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
        // The promise is notified on the UI thread and the caller also gets the exception.
        if (appStatus.isDisabled()) {
            ThreadUtils.runOnUiThread(f1_2(promise, 4))
            throw InactiveAppStatusError
        }

        val env = environment
        env.scheduler.executor.execute(E_2(env, activity, 1))

        val requestId = request.id as String
        val task =
            SwitchableTask(count, this, request, activity, promise)
        val provider = waterfallProvider
        // Loading runs on the worker executor, so this method returns before the waterfall exists;
        // the task carries on from there.
        provider.worker.executor.execute { provider.loadWaterfall(zoneId, requestId, task) }
    }
}
