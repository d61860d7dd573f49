package support

import com.google.android.gms.internal.ads.Y7_2

/**
 * The billboard's orientation-change listeners, by ad id: the full-screen activity runs the ad's
 * listener when the screen turns, so the page is laid out again. An ad's listener goes when the
 * hub tells that the ad is destroyed.
 */
class VisibilityNotifier(adStateNotifier: Y7_2) {
    val listeners = LinkedHashMap<String, () -> Any?>()

    init {
        adStateNotifier.destroyEvents.observe { adId -> listeners.remove(adId) }
    }
}
