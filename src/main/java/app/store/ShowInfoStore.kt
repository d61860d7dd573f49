package app.store

/** What a React Native native ad shows, by ad id: kept at its load until the ad is shown. */
class ShowInfoStore {
    val showInfos = LinkedHashMap<String, Any?>()
}
