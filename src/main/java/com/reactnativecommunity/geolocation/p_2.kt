package com.reactnativecommunity.geolocation

import com.google.android.gms.internal.ads.Y7_2

/**
 * The billboard's device-back-button registry (its callers know it by this name): for each ad id,
 * the handlers that a back press on the ad's screen runs. An ad's handlers go when the hub tells
 * that the ad is destroyed.
 */
class p_2(adStateNotifier: Y7_2) {
    val backPressHandlers = LinkedHashMap<String, MutableList<() -> Unit>>()

    init {
        adStateNotifier.destroyEvents.observe { adId -> backPressHandlers.remove(adId) }
    }
}
