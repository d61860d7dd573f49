/*
 * Converts between Date and JSON strings for Moshi. Reading accepts digits-only text as epoch
 * milliseconds, or else a timestamp with a numeric zone offset. Writing always emits the timestamp
 * form.
 */
package ir.tapsell.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class DateAdapter {
    @FromJson
    @Throws(ParseException::class)
    fun fromJson(json: String): Date {
        // Numeric values are epoch milliseconds
        json.toLongOrNull()?.let {
            return Date(it)
        }
        // Text that is neither a number nor in this pattern throws ParseException; a new formatter
        // each call shares no state between calls.
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(json)
    }

    @ToJson
    fun toJson(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date)
    }
}
