/*
 * Holds ad events waiting in a list persisted through PreferenceStore under the key
 * billboard-ad-events, and adds to it through recordEvent, which the record task classes in this
 * package call when invoked. An event equal to one already pending is dropped. Otherwise the list
 * may first be wiped when full, then the event is logged as JSON, appended, and true is emitted on
 * changeNotifier so listeners learn the list changed.
 */
package ir.tapsell.mediation.billboard.ad.event

import onboard.ads
import network.EventNetwork
import onboard.OnboardAdsHolder
import app.core.TelephonyProvider
import app.dispatch4.DispatchHolder
import app.events.ValueSubject
import app.storage.ComponentRegistry
import app.storage.PreferenceStore
import com.google.android.gms.internal.ads.Y7_2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import ir.tapsell.core.moshi.MoshiFactory
import logging.Log2
import logging.LogLevel
import logging.Tag

/**
 * The class that records all advertisement related events.
 */
class EventRecorder(val host: DispatchHolder, val network: EventNetwork,
                             val billboardConfig: ComponentRegistry,
                             private val adStateNotifier: Y7_2,
                             val onboardAdsHolder: OnboardAdsHolder,
                             deviceTimeProvider: TelephonyProvider,
                             moshiFactory: MoshiFactory, preferenceStore: PreferenceStore) {

    /**
     * Adapter for a whole list of events; the lazy wrapper delays building it until its value is
     * first read.
     */
    val lazyAdapter = lazy<JsonAdapter<List<Event>>> {
        moshiFactory.adapter(Types.newParameterizedType(List::class.java, Event::class.java))
    }
    /**
     * Used only to render a single event as JSON for log output.
     */
    private val eventAdapter: JsonAdapter<Event> by lazy { moshiFactory.adapter(Event::class.java) }
    /**
     * The cast gives the add and clear calls that recordEvent relies on.
     */
    @Suppress("UNCHECKED_CAST")
    val pendingEvents =
            PreferenceStore.createStoredList(preferenceStore, "billboard-ad-events", Event::class.java) as MutableList<Event>
    val changeNotifier = ValueSubject<Boolean>()


    companion object {

        /**
         * Stores an event if it does not already exist.
         */
        @JvmStatic
        fun recordEvent(recorder: EventRecorder, event: Event) {
            val pendingEvents = recorder.pendingEvents

            // Equality decides duplicates, and this early return comes before the size check, so a
            // repeated event never triggers a wipe.
            if (event in pendingEvents) {
                Log2.warn("Billboard", "Event", "Duplicate ad event was provided",
                        "event" to recorder.eventAdapter.toJson(event))
                return
            }

            // The whole list is cleared, not trimmed: with the default limit 1500 and 1500 events
            // pending, all are dropped and the list holds 1 after the add below.
            if (pendingEvents.size >= recorder.billboardConfig.getInt(1_500,
                            "maxStoredEventsCount")) {
                Log2.warn("Billboard", "Event",
                        "Too many events are already pending. The storage will be wiped out.")
                pendingEvents.clear()
            }

            val logger = Log2
            val logEvent = logging.LogEvent(logger, level = LogLevel.INFO)
            logEvent.message = "New event was provided"
            logEvent.addTags(arrayOf(Tag("Billboard"), Tag("Event")))
            logEvent.putExtra(recorder.eventAdapter.toJson(event), "event")
            logEvent.parentLevel = LogLevel.TRACE
            logEvent.dispatch()

            pendingEvents.add(event)
            // Emitted after the add, so a listener reading pendingEvents already sees the new
            // event.
            recorder.changeNotifier.emit(true)
        }
    }
}
