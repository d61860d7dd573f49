/*
 * Carries a banner's size along with the request ids and zone, typed as a banner.
 */
package app.mediation2

import adtypes.AdEventListener2
import requests.AdNetworkRequest

class BannerAdRequest(
    requestId: List<String>,
    zoneId: String,
    val bannerSize: AdSize
) : AdNetworkRequest(requestId, AdEventListener2.BANNER, zoneId)
