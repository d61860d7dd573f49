package preferences

/** A key of the values a [SharedPrefsHandler] keeps. */
data class EventKey(val name: String)
