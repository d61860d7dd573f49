package timing

/** How often a scheduled update repeats, in milliseconds. */
data class Interval(val millis: Long)
