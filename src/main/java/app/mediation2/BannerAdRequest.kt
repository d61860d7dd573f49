package app.mediation2

import app.ads.AdEventListener2
import app.storage.RemoteConfig

/**
 * Banner request config; bannerSize is the only field this type adds.
 */
internal class BannerAdRequest(
    requestId: List<String>,
    zoneId: String,
    val bannerSize: AdSize
) : RemoteConfig(requestId, AdEventListener2.BANNER, zoneId)
