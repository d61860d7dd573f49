package tracking

import app.events.ValueSubject
import com.google.android.gms.internal.ads.Y7_2

/**
 * The billboard elements' state notifier: for each ad id, a subject per element event carrying the
 * element's tag, and the tags of the elements that were clicked. An ad's entries go when the hub
 * tells that the ad is destroyed.
 */
class AdRegistry(adStateNotifier: Y7_2) {
    val appearedEvents = LinkedHashMap<String, ValueSubject<String>>()
    val disappearedEvents = LinkedHashMap<String, ValueSubject<String>>()
    val activeEvents = LinkedHashMap<String, ValueSubject<String>>()
    val pausedEvents = LinkedHashMap<String, ValueSubject<String>>()
    val destroyedEvents = LinkedHashMap<String, ValueSubject<String>>()
    val failedElements = LinkedHashMap<String, ValueSubject<String>>()
    /** Tags of the clicked elements, by ad id. */
    val states = LinkedHashMap<String, MutableSet<String>>()

    init {
        adStateNotifier.destroyEvents.observe { adId ->
            listOf(appearedEvents, disappearedEvents, activeEvents, pausedEvents, destroyedEvents, failedElements, states)
                .forEach { it.remove(adId) }
        }
    }
}
