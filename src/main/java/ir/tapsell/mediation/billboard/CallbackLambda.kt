/*
 * Packs several unrelated one-argument callbacks into a single function type. caseId picks the
 * branch, and both receiver and argument are cast to whatever that branch expects, so a mismatched
 * pair throws ClassCastException. Case 0 emits a reward, case 1 drops a stored ad state, and case
 * 2 hands a single placement to the fill callback. Case 3 maps a config response to
 * AdNetworkConfig entries, case 4 calls the dispatcher, and case 5 enriches a proxy-failure event
 * group. Any other value logs a report failure and reruns the show task.
 */
package ir.tapsell.mediation.billboard

import onboard.ads
import com.google.android.gms.internal.ads.Y7_2
import java.util.Collections
import app.callback.CallbackDispatcher
import ir.tapsell.mediation.AdConfigRepository
import ir.tapsell.mediation.AdNetworksConfigHandler
import ir.tapsell.mediation.ProxyRouter
import ir.tapsell.mediation.adapter.legacy.AdStateStore
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.network.model.AdNetworksConfigResponse
import logging.EventGroup
import logging.Log2
import onboard.OnboardAdsHolder

// caseId selects which callback this instance performs
class CallbackLambda(val receiver: Any, val caseId: Int) : (Any) -> Unit {

    /**
     * The repository argument is ignored. Only the handler is kept, fixed to case 3.
     */
    internal constructor(handler: AdNetworksConfigHandler, repository: AdConfigRepository) : this(handler, 3)

    override fun invoke(p1: Any) {
        when(caseId){
            0 ->{
                val adId = p1 as String
                val options = receiver as AdResources
                (options.extra as OnboardAdsHolder).ads[adId]?.also {
                    // The reward fires when every reward-page tag is among the completed pages'
                    // tags. With completed tags [a, b] and reward pages [b], it fires. An empty
                    // rewardPages list always passes, so any known ad id triggers the reward.
                    if(it.host.pages.filter { it.completed }.map {
                            it.tag }.containsAll(it.host.rewardPages)){
                        val repository = options.attributes as Y7_2
                        Log2.logger.info("Billboard", "Show", "Triggering ad reward")
                        repository.rewardEvents.emit(adId)
                    }
                }
            }
            1 ->{
                (receiver as AdStateStore).states.remove(p1 as String)
            }
            2 ->{
                (receiver as AdFillCallback).invoke(Collections.singletonList(p1 as AdPlacement))
            }
            3 ->{
                (receiver as AdNetworksConfigHandler).invoke(
                    (p1 as AdNetworksConfigResponse).adNetworks.map {
                        AdNetworkConfig(
                            AdNetwork.Name.values().firstOrNull { nw -> nw.name == it.name } ?: run {
                                Log2.logger.warn("Mediator", "Unknown adNetwork name was received in config", "Name" to it.name)
                                AdNetwork.Name.Unknown
                            },
                            it.key,
                            it.id,
                            it.timeout
                        )
                    }
                )
            }
            4 ->{
                (receiver as CallbackDispatcher).invoke()
            }
            5 ->{
                val group = p1 as EventGroup
                group.message = "Failure in proxy connection."
                group.putExtra(
                    (receiver as ProxyRouter).hosts,
                    "Proxy"
                )
                group.putExtra(
                    group.events.mapNotNull { it.extras["Url"] },
                    "Urls"
                )
            }
            else ->{
                Log2.logger.error("Mediator", "Report", "Failure trying to send ad reports.", p1 as Throwable)
                (receiver as ShowAdTask).invoke()
            }
        }

    }
}
