package ir.tapsell.mediation.billboard

import app.events.ValueSubject

/**
 * An [AdObserverRegistry]'s hook on the hub, by [kind]: 0 drops the ad's entry (the ad was
 * destroyed); 1 tells the ad's observers that its sound was toggled.
 */
internal class AdStateObserver(val registry: AdObserverRegistry, val kind: Int) : (String) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(adId: String) {
        when (kind) {
            0 -> registry.observers.remove(adId)
            else -> (registry.observers[adId] as ValueSubject<Any?>?)?.emit(adId)
        }
    }
}
