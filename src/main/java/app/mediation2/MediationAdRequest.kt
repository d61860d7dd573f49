package app.mediation2

import adtypes.AdEventListener2
import app.support3.RandomIds

/**
 * One request from the app for ads of [adType] in [zoneId]; [id] names it in the request states,
 * the promise holders and the reports.
 */
sealed class MediationAdRequest(val adType: AdEventListener2, val zoneId: String) {
    val id: String = RandomIds.randomUuid()
}

class AppOpenRequest(adType: AdEventListener2, zoneId: String) : MediationAdRequest(adType, zoneId)

class InterstitialRequest(adType: AdEventListener2, zoneId: String) : MediationAdRequest(adType, zoneId)

class NativeRequest(adType: AdEventListener2, zoneId: String) : MediationAdRequest(adType, zoneId)

class RewardedRequest(adType: AdEventListener2, zoneId: String) : MediationAdRequest(adType, zoneId)

/** A banner request carries the banner [size] it asks for. */
class BannerAdAction(zoneId: String, val size: AdSize) : MediationAdRequest(AdEventListener2.BANNER, zoneId)
