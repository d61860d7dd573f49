package app.mediation2

import android.app.Activity
import app.collections.postDelayed
import app.storage.RemoteConfig
import app.support3.Duration
import app.tasks3.BackgroundTask
import app.time.Clock
import app.util.CollectionUtils
import com.google.android.gms.internal.ads.zd_2
import ir.tapsell.mediation.K_2
import ir.tapsell.mediation.L_2
import ir.tapsell.mediation.M_2
import ir.tapsell.mediation.N_2
import ir.tapsell.mediation.O_2
import ir.tapsell.mediation.P_2
import ir.tapsell.mediation.h
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.ad.request.state.InvalidRequestStateError
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig
import logging.Log2

internal class AdNetworkRequestCallback(
    private val owner: AdRequestManager,
    private val request: K_2,
    private val config: AdNetworkAdConfig,
    private val adNetwork: RemoteConfig,
    private val activity: Activity,
    fallbacks: List<AdNetworkFillResponse>,
    timeout: Duration
) : zd_2(0) {

    /**
     * b holds a mutable copy of fallbacks, so later changes don't touch the caller's list. The
     * timeout task is scheduled once, at construction.
     */
    init {
        a = ArrayList()
        b = CollectionUtils.toMutableCopy(fallbacks)
        postDelayed(timeout, BackgroundTask(this, 9))
    }

    override fun m(
        id: String,
        errorMessage: String,
        responses: List<AdNetworkFillResponse>
    ) {
        val manager = owner.requestStateHolder
        val network = request.a
        val tracker = manager.a
        val infos = tracker.a
        // An unknown id skips the state handling but still reaches the advance check below.
        val requests = tracker.b[id]
        if (requests != null) {
            val networkState = requests.a(network)
            if (networkState != null) {
                // N_2, O_2 and L_2 only log here and leave the state unchanged.
                when (val state = networkState.b) {
                    is N_2,
                    is O_2 -> {
                        Log2.logger.error(
                            "Mediator",
                            "Request",
                            "Request error was triggered for an adNetwork with an invalid status",
                            "Id" to id,
                            "AdNetwork" to network,
                            "State" to state::class.simpleName
                        )
                    }

                    is L_2 -> {
                        Log2.logger.warn(
                            "Mediator",
                            "Request",
                            "Request error was triggered for an adNetwork with 'FAILED' status",
                            "Id" to id,
                            "AdNetwork" to network
                        )
                    }

                    is M_2 -> {
                        // Missing request info counts as a broken state and throws instead of
                        // publishing.
                        val requestInfo = infos[id] ?: throw InvalidRequestStateError(
                            "No request info was found for the provided id"
                        )
                        // Publishes with the first FILLED response's a, or null when nothing
                        // filled.
                        tracker.h.publish(
                            h(
                                id,
                                requestInfo.b,
                                network,
                                responses.firstOrNull {
                                    it.b == FillStatus.FILLED
                                }?.a,
                                false,
                                responses,
                                requestInfo.e
                            )
                        )
                    }

                    is P_2 -> {
                        // Marks the network L_2 with the elapsed time Clock.now() minus state.a,
                        // plus the responses.
                        networkState.b = L_2(errorMessage, Clock.now().minus(state.a), responses)
                        // once every ad network has answered, the collected result is published
                        if (requests.b()) {
                            tracker.g.publish(
                                tracker.a(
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
        val requestId = adNetwork.id as String
        // The manager's own c map is checked before the tracker's c.
        val currentNetwork = manager.c[requestId] ?: manager.a.c[requestId]
        if (currentNetwork == network) {
            owner.requestAd(adNetwork, activity)
        }
    }

}
