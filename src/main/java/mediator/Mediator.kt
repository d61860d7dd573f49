package mediator

import ir.tapsell.mediation.AdNetworkManager
import registry.AdRegistry

/** The mediation component, registered in ServiceLocator under "Mediator". */
interface Mediator {
    /** The ad networks' adapters, as their initializers report them. */
    val adNetworkManager: AdNetworkManager

    /** The zones' waterfalls and their fetch. */
    val networkComponent: AdRegistry

    /** What the networks' adapters know of the mediator (the AdMob adapters' InfoAdapter): its adapter manager. */
    fun adapterSupport(): AdNetworkManager = adNetworkManager
}
