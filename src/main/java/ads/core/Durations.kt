/*
 * Builds Durations from a count of days or of milliseconds, and stamps the current wall-clock
 * time.
 */
package ads.core

import app.support3.Duration
import java.util.concurrent.TimeUnit

object Durations {
    @JvmStatic
    fun of(days: Long) = Duration(days, TimeUnit.DAYS)

    @JvmStatic
    fun ofMillis(millis: Long) = Duration(millis, TimeUnit.MILLISECONDS)

    /** The wall-clock time, since 1970. */
    @JvmStatic
    fun now() = ofMillis(System.currentTimeMillis())
}
