package app.collections

/** Per-ad entries: the set kept for [adId] in [entries], made on first use. */
object AdEntryLookup {
    fun <T> forAd(adId: String, entries: MutableMap<String, MutableSet<T>>): MutableSet<T> =
        entries.getOrPut(adId) { LinkedHashSet() }

    /** The event stream kept for [adId] in [entries], made on first use. */
    fun find(adId: String, entries: MutableMap<String, Any>): app.events.EventSubject =
        entries.getOrPut(adId) { app.events.EventSubject() } as app.events.EventSubject
}
