package ads.core

import app.support3.Duration
import java.util.concurrent.TimeUnit

object Durations {
    @JvmStatic
    fun of(days: Long) = Duration(days, TimeUnit.DAYS)

    @JvmStatic
    fun ofMillis(millis: Long) = Duration(millis, TimeUnit.MILLISECONDS)
}
