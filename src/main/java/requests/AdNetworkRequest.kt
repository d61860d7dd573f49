package requests

import adtypes.AdEventListener2

/**
 * What the mediator asks one ad network for: [ids] are the mediator's request ids to fill, one ad
 * each, from the network's own zone [zoneId].
 */
abstract class AdNetworkRequest(
    val ids: List<String>,
    val type: AdEventListener2,
    val zoneId: String,
)

class InterstitialAdRequest(ids: List<String>, zoneId: String) :
    AdNetworkRequest(ids, AdEventListener2.INTERSTITIAL, zoneId)

class RewardedAdRequest(ids: List<String>, zoneId: String) :
    AdNetworkRequest(ids, AdEventListener2.REWARDED, zoneId)

class AppOpenAdRequest(ids: List<String>, zoneId: String) :
    AdNetworkRequest(ids, AdEventListener2.APP_OPEN, zoneId)
