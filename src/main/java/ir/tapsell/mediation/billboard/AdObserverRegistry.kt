package ir.tapsell.mediation.billboard

import app.callbacks.DispatchLambda
import com.google.android.gms.internal.ads.Y7_2
import app.events.ValueSubject

/**
 * Holds one ValueSubject per ad id, created on first observation, so every callback for an id
 * shares one subject.
 */
class AdObserverRegistry(adStateNotifier: Y7_2, variant: Int) {
    val observers: LinkedHashMap<String, Any?>

    fun observeAd(adId: String, callback: (Any?) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        (observers.getOrPut(adId, { ValueSubject<Any?>() }) as ValueSubject<Any?>).observe(callback)
    }

    init {
        // The variant selects which notifier events are observed
        when (variant) {
            1 -> {
                // The map is assigned before this registry is handed to any observer. Variant 1
                // watches destroyEvents and muteToggleEvents, and other variants watch only
                // destroyEvents.
                observers = LinkedHashMap()
                adStateNotifier.destroyEvents.observe { AdMapLambda(this, 0)(it) }
                adStateNotifier.muteToggleEvents.observe { AdMapLambda(this, 1)(it) }
            }
            else -> {
                observers = LinkedHashMap()
                adStateNotifier.destroyEvents.observe(DispatchLambda(this, 12)::invoke)
            }
        }
    }
}
