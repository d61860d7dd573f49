package ir.tapsell.mediation

import ads.core.Durations
import app.events.ValueSubject
import app.storage.ComponentRegistry

/**
 * The Mediator's show handler (ComponentProvider.getReporter; callers wrote it as the shrunk
 * `br`): shows go through [adShower], the Mediator's AdShower (its callers cast it), debounced by
 * [settings], one subject an ad id, as FetchCallback does for requests.
 */
class AdShowController(val adShower: Any, private val settings: ComponentRegistry) {
    /** The pending shows' subjects by ad id; an entry leaves when its show runs. */
    val pendingShows = LinkedHashMap<String, ValueSubject<Boolean>>()

    /**
     * Runs [show] for [adId] once a burst of calls settles ("adShowDebounceTime", default
     * 300 ms); calls within the burst reach it once.
     */
    fun showDebounced(adId: String, show: (Boolean) -> Any?) {
        val subject = pendingShows.getOrPut(adId) {
            ValueSubject<Boolean>().also {
                it.setDelay(settings.getDuration("adShowDebounceTime", Durations.ofMillis(300L)))
                it.observe { value ->
                    pendingShows.remove(adId)
                    show(value)
                }
            }
        }
        subject.emit(true)
    }
}
