package ir.tapsell.mediation.billboard

import app.callbacks.DispatchLambda
import com.google.android.gms.internal.ads.Y7_2
import app.events.ValueSubject
import observation.observeWith

/**
 * Holds one ValueSubject per ad id, created on first observation, so every callback for an id
 * shares one subject.
 */
class AdObserverRegistry(adStateNotifier: Y7_2, variant: Int) {
    val observers: LinkedHashMap<String, ValueSubject>

    fun observeAd(adId: String, callback: (Any?) -> Unit) {
        observers.getOrPut(adId, { ValueSubject() }).observeWith(callback)
    }

    init {
        // The variant selects which notifier events are observed
        when (variant) {
            1 -> {
                // The map is assigned before this registry is handed to any observer. Variant 1
                // watches f and i, and other variants watch only f.
                observers = LinkedHashMap()
                (adStateNotifier.f as ValueSubject).observeWith(AdStateObserver(this, 0))
                (adStateNotifier.i as ValueSubject).observeWith(AdStateObserver(this, 1))
            }
            else -> {
                observers = LinkedHashMap()
                (adStateNotifier.f as ValueSubject).observeWith(DispatchLambda(this, 12))
            }
        }
    }
}
