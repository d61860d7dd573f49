package app.collections

/** Per-ad entries: the set kept for [adId] in [entries], made on first use. */
object AdEntryLookup {
    fun <T> forAd(adId: String, entries: MutableMap<String, MutableSet<T>>): MutableSet<T> =
        entries.getOrPut(adId) { LinkedHashSet() }
}
