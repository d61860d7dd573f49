/*
 * Keeps the bookkeeping for each mediation request. registerRequest stores a waterfall and static
 * info under a request id, and createResult later turns a waterfall and any recorded fill into a
 * RequestResult. All maps are keyed by request id, and a fill recorded in fillInfos under that id
 * decides whether the result reports success.
 */
package ir.tapsell.mediation

import adtypes.AdEventListener2
import app.events.ValueSubject
import ir.tapsell.mediation.ad.AdFillInfo
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.AdNetwork
import ads.core.Durations
import app.support3.Duration

internal class MediationRequestManager {
    val requestInfos: MutableMap<String, RequestStaticInfo> = mutableMapOf()
    val waterfalls: MutableMap<String, Waterfall2> = mutableMapOf()
    val pendingRequests: MutableMap<String, Any> = mutableMapOf()
    val fillInfos: MutableMap<String, AdFillInfo> = mutableMapOf()

    /**
     * Stays negative until it is assigned. createResult reports this value as it stands for filled
     * requests.
     */
    var latency: Duration = Durations.ofMillis(-1)

    val showEvents: ValueSubject<Any> = ValueSubject()
    val loadEvents: ValueSubject<Any> = ValueSubject()
    val failEvents: ValueSubject<Any> = ValueSubject()

    fun createResult(
        requestId: String,
        staticInfo: RequestStaticInfo,
        waterfall: Waterfall2
    ): RequestResult {
        val entries = waterfall.entries
        // Every entry is asked for its fill response, in waterfall order, whether or not the
        // request filled.
        val fillResponses = entries.map {
            it.state.requestFill(it.name)
        }

        val fillInfo = fillInfos[requestId]
        if (fillInfo != null) {
            return RequestResult(
                staticInfo,
                true,
                fillInfo.adNetwork,
                fillInfo.subNetwork,
                latency,
                fillResponses as ArrayList<AdNetworkFillResponse>,
                emptyMap()
            )
        } else {
            // Missing latencies count as zero. For example, 120 ms, none and 80 ms give 200 ms.
            val totalLatency = fillResponses.sumOf { it.latency?.toMillis() ?: 0L }
            val elapsed: Duration = Durations.ofMillis(totalLatency)

            // A network gets an entry only if it is active, is present in this waterfall, and has
            // a non-null networkName on its state.
            val errors = buildMap<AdNetwork.Name, String> {
                for (availableAdNetwork in AdNetworkDescriptors.activeNetworks) {
                    val networkState = waterfall.findEntry(availableAdNetwork)
                    networkState?.state?.networkName?.let {
                        put(
                            availableAdNetwork, it
                        )
                    }
                }
            }
            return RequestResult(
                staticInfo, false, null, null, elapsed, fillResponses as ArrayList<AdNetworkFillResponse>, errors
            )
        }
    }

    fun registerRequest(
        id: String,
        zoneId: String,
        adType: AdEventListener2,
        waterfallId: String,
        preferredNetworks: ArrayList<AdNetwork.Name>,
        connectionType: ConnectionType,
        sdkConfigId: String
    ) {
        // Creates one state for each preferred network, in the given order. Registering the same
        // id again replaces both stored objects.
        val networkEntries = preferredNetworks.map {
            AdNetworkState(it)
        } as ArrayList<AdNetworkState>
        val waterfall = Waterfall2(networkEntries)
        waterfalls[id] = waterfall

        val info = RequestStaticInfo(
            id,
            zoneId,
            adType,
            waterfallId,
            connectionType,
            sdkConfigId
        )
        requestInfos[id] = info
    }
}
