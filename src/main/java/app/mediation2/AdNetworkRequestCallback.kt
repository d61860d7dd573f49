/*
 * Reacts to one ad network's outcome within a mediated request by updating that network's entry in
 * the request's waterfall and emitting events through the request-state tracker. A failure moves a
 * pending entry to failed and publishes the result once the waterfall is done. It then asks the
 * owner to request again if this network is still the current one for the request. A fill ends the
 * waterfall, records the fill and its latency, and emits show and load events. The tracker's
 * waterfalls, request infos and fill infos, all keyed by request id, are the state shared with the
 * rest of the mediation code, and construction schedules a delayed task.
 */
package app.mediation2

import android.app.Activity
import app.collections.postDelayed
import app.support3.Duration
import app.tasks3.BackgroundTask
import ads.core.Durations
import requests.AdRequestListener
import ir.tapsell.mediation.AdNetworkRequestConfig
import ir.tapsell.mediation.FailedState
import ir.tapsell.mediation.FilledState
import ir.tapsell.mediation.InitialState
import ir.tapsell.mediation.LateFilledState
import ir.tapsell.mediation.PendingState
import ir.tapsell.mediation.RefillInfo
import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.FillStatus
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.request.state.InvalidRequestStateError
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig
import logging.Log2

/**
 * Only request.adNetwork picks the waterfall entry to update. The adNetwork object is passed back
 * to the owner when asking for the next network, and its id keys the maps checked for that
 * decision.
 */
internal class AdNetworkRequestCallback(
    private val owner: AdRequestManager,
    private val request: AdNetworkRequestConfig,
    private val config: AdNetworkAdConfig,
    private val adNetwork: MediationAdRequest,
    private val activity: Activity?,
    fallbacks: List<String>,
    timeout: Duration
) : AdRequestListener(fallbacks) {

    /**
     * The base keeps its own copy of the ids, so later changes don't touch the caller's list. The
     * timeout task is scheduled once, at construction.
     */
    init {
        postDelayed(timeout, BackgroundTask(this, 9))
    }

    /**
     * Reports are matched to a waterfall by request id and to an entry by network name. With no
     * waterfall or no entry, the state update is skipped, but the next-network check at the end
     * still runs.
     */
    override fun onAdFailed(
        id: String,
        errorMessage: String,
        responses: List<AdNetworkFillResponse>
    ) {
        val manager = owner.requestStateHolder
        val network = request.adNetwork
        val tracker = manager.requestStateHolder
        val infos = tracker.requestInfos
        val requests = tracker.waterfalls[id]
        if (requests != null) {
            val networkState = requests.findEntry(network)
            if (networkState != null) {
                // Initial, late-filled and failed states only log here and leave the state unchanged.
                when (val state = networkState.state) {
                    is InitialState,
                    is LateFilledState -> {
                        Log2.logger.error(
                            "Mediator",
                            "Request",
                            "Request error was triggered for an adNetwork with an invalid status",
                            null,
                            "Id" to id,
                            "AdNetwork" to network,
                            "State" to state::class.simpleName
                        )
                    }

                    is FailedState -> {
                        Log2.logger.warn(
                            "Mediator",
                            "Request",
                            "Request error was triggered for an adNetwork with 'FAILED' status",
                            "Id" to id,
                            "AdNetwork" to network
                        )
                    }

                    is FilledState -> {
                        // A failure reported after a fill becomes a RefillInfo on failEvents. It
                        // carries the first FILLED response's name (null when none is FILLED), a
                        // false flag and the full response list. Missing request info throws
                        // InvalidRequestStateError.
                        val requestInfo = infos[id] ?: throw InvalidRequestStateError(
                            "No request info was found for the provided id"
                        )
                        tracker.failEvents.emit(
                            RefillInfo(
                                id,
                                requestInfo.zoneId,
                                network,
                                responses.firstOrNull {
                                    it.status == FillStatus.FILLED
                                }?.name,
                                false,
                                responses,
                                requestInfo.connectionType
                            )
                        )
                    }

                    is PendingState -> {
                        // Marks the network failed with the elapsed time now minus its start time,
                        // plus the responses.
                        networkState.state = FailedState(errorMessage, Durations.now().minus(state.startTime), responses)
                        // once every ad network has answered, the collected result is published
                        if (requests.isDone) {
                            // The result is built from the request info and the whole waterfall;
                            // without request info this throws instead of emitting.
                            tracker.loadEvents.emit(
                                tracker.createResult(
                                    id,
                                    infos[id] ?: throw InvalidRequestStateError(
                                        "No request info was found for the provided id"
                                    ),
                                    requests
                                )
                            )
                        }
                    }
                }
            }
        }

        // move on to the next ad network only if this one is still the current one for the request
        val requestId = adNetwork.id
        // completedRequests is checked first, and pendingRequests only when it has no entry for
        // this id.
        val currentNetwork = manager.completedRequests[requestId] ?: manager.requestStateHolder.pendingRequests[requestId]
        if (currentNetwork == network) {
            owner.requestAd(adNetwork, activity)
        }
    }

    /**
     * A fill ends the request's walk: the network turns filled with its latency, and the fill is
     * kept and published; a network that was no longer pending fills late.
     */
    override fun onAdFilled(id: String, responses: List<AdNetworkFillResponse>) {
        val tracker = owner.requestStateHolder.requestStateHolder
        val network = request.adNetwork
        // An unknown id or network ends the call with no state change and no event.
        val waterfall = tracker.waterfalls[id] ?: return
        val networkState = waterfall.findEntry(network) ?: return
        val state = networkState.state as? PendingState ?: run {
            // A fill that arrives after the entry has left the pending state is recorded with zero
            // latency and emits nothing, so the request's result is not published again.
            networkState.state = LateFilledState(Durations.ofMillis(0), responses)
            return
        }
        // Latency is measured from the pending state's start; for example, a start at 1,000 ms and
        // a fill at 1,350 ms gives 350 ms.
        val latency = Durations.now().minus(state.startTime)
        networkState.state = FilledState(latency, responses)
        // The waterfall is flagged exhausted as soon as any network fills.
        waterfall.exhausted = true
        val info = tracker.requestInfos[id]
            ?: throw InvalidRequestStateError("No request info was found for the provided id")
        val fill = AdFillInfo(
            id, info.zoneId, info.waterfallId, info.type, network,
            responses.firstOrNull { it.status == FillStatus.FILLED }?.name,
            latency, info.connectionType, config.options
        )
        // fillInfos keeps one fill per request id, and tracker.latency holds only the latest
        // fill's latency, overwriting earlier values.
        tracker.fillInfos[id] = fill
        tracker.latency = latency
        // The show event is emitted before the load result, both within this call.
        tracker.showEvents.emit(fill)
        tracker.loadEvents.emit(tracker.createResult(id, info, waterfall))
    }
}
