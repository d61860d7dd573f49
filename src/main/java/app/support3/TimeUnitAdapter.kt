/*
 * Converts between JSON numbers and Duration in a unit chosen by annotation, or returns a fixed
 * object. TimeUnitAdapterFactory uses the annotation mode for Duration values, and
 * PolymorphicAdapterFactory uses the object mode for registered instances and its fallback. Which
 * constructor was called decides the mode for the adapter's whole life.
 */
package app.support3

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import ir.tapsell.core.utils.common.Days
import ir.tapsell.core.utils.common.Hours
import ir.tapsell.core.utils.common.Millis
import ir.tapsell.core.utils.common.Minutes
import ir.tapsell.core.utils.common.Seconds
import java.util.concurrent.TimeUnit

/**
 * Built with a time unit annotation, reads and writes a [Duration] as a number in that unit.
 * Built with an object, always reads that object and writes an empty JSON object.
 */
class TimeUnitAdapter : JsonAdapter<Any?> {
    val `object`: Any?
    val timeUnit: Class<out Annotation>?

    constructor(timeUnit: Class<out Annotation>) : super() {
        this.`object` = null
        this.timeUnit = timeUnit
    }

    constructor(`object`: Any?) : super() {
        this.`object` = `object`
        timeUnit = null
    }

    override fun fromJson(reader: JsonReader): Any? {
        return if (timeUnit != null) {
            // A JSON null is consumed and returned as null, without making a Duration.
            if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull<Any?>()
            // nextLong throws JsonDataException for non-integral numbers such as 1.5.
            val time = reader.nextLong()
            val unit = when (timeUnit) {
                Millis::class.java -> TimeUnit.MILLISECONDS
                Seconds::class.java -> TimeUnit.SECONDS
                Minutes::class.java -> TimeUnit.MINUTES
                Hours::class.java -> TimeUnit.HOURS
                Days::class.java -> TimeUnit.DAYS
                else -> throw IllegalArgumentException(
                    "Invalid time unit annotation $timeUnit"
                )
            }
            Duration(time, unit)
        } else {
            `object`
        }
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        // Object mode ignores value and always writes {}.
        if (timeUnit == null) {
            writer.beginObject()
            writer.endObject()
            return
        }
        // Converting to a coarser unit truncates, so Duration(90, SECONDS) written under Minutes
        // becomes 1.
        val duration = value as Duration?
        val longValue: Long? = when (timeUnit) {
            Millis::class.java -> duration?.toMillis()
            Seconds::class.java -> duration?.run { unit.toSeconds(amount) }
            Minutes::class.java -> duration?.run { unit.toMinutes(amount) }
            Hours::class.java -> duration?.run { unit.toHours(amount) }
            Days::class.java -> duration?.run { unit.toDays(amount) }
            else -> throw IllegalArgumentException(
                "Invalid time unit annotation $timeUnit"
            )
        }
        // A null Duration leaves longValue null, which is written as JSON null.
        writer.value(longValue)
    }
}
