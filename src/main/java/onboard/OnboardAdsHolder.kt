package onboard

/** The billboard ads on board (loaded and not yet destroyed): their controllers, by ad id. */
class OnboardAdsHolder {
    val ads = LinkedHashMap<String, Any>()
}
