/*
 * Stores a time amount with its unit and does all arithmetic in milliseconds; toReadableString
 * splits the total into days, hours, minutes, seconds and milliseconds.
 */
package app.support3

import java.util.concurrent.TimeUnit

/**
 * An amount of time in a given unit, compared, hashed and printed by its length in milliseconds.
 */
class Duration(
    val amount: Long,
    val unit: TimeUnit
) {
    /**
     * TimeUnit conversion saturates, so amounts that would overflow become Long.MAX_VALUE or
     * Long.MIN_VALUE.
     */
    fun toMillis(): Long = unit.toMillis(amount)

    /**
     * The sum is always in milliseconds, for example 1 second plus 500 milliseconds gives
     * Duration(1500, MILLISECONDS).
     */
    operator fun plus(other: Duration): Duration =
        Duration(toMillis() + other.toMillis(), TimeUnit.MILLISECONDS)

    operator fun minus(other: Duration): Duration =
        Duration(toMillis() - other.toMillis(), TimeUnit.MILLISECONDS)

    /**
     * For example, 90061001 ms gives "1 days 1 hours 1 minutes 1 seconds 1 milliseconds", and 1500
     * ms gives " 1 seconds 500 milliseconds" with a leading space because there are no days.
     */
    fun toReadableString(): String {
        var millis = toMillis()
        // Negative totals pass this check, but every part comes out at zero or below, so nothing
        // is appended and the result is an empty string.
        if (millis == 0L) return "0"
        var timeLabel = ""
        val days = millis / DAY_MILLIS
        if (days > 0) timeLabel += "$days days"
        millis %= DAY_MILLIS

        val hours = millis / HOUR_MILLIS
        if (hours > 0) timeLabel += " $hours hours"
        millis %= HOUR_MILLIS

        val minutes = millis / MINUTE_MILLIS
        if (minutes > 0) timeLabel += " $minutes minutes"
        millis %= MINUTE_MILLIS

        val seconds = millis / SECOND_MILLIS
        if (seconds > 0) timeLabel += " $seconds seconds"
        millis %= SECOND_MILLIS

        if (millis > 0) timeLabel += " $millis milliseconds"
        return timeLabel
    }

    override fun equals(other: Any?): Boolean {
        return other is Duration && toMillis() == other.toMillis()
    }

    override fun hashCode(): Int {
        return toMillis().hashCode()
    }

    override fun toString(): String {
        return toMillis().toString()
    }

    private companion object {
        const val DAY_MILLIS = 86400000L
        const val HOUR_MILLIS = 3600000L
        const val MINUTE_MILLIS = 60000L
        const val SECOND_MILLIS = 1000L
    }
}
