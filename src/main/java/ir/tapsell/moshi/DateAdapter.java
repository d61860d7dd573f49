/*
 * Converts between Date and a JSON string. Reading accepts two input forms, but writing always
 * uses the timestamp pattern, so a numeric value that is read comes back out as text.
 */
package ir.tapsell.moshi;

import com.microsoft.clarity.oo.g;
import com.microsoft.clarity.xt.l;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DateAdapter {
    public DateAdapter() {
    }

    @com.microsoft.clarity.oo.a
    public final Date fromJson(String json) throws ParseException {
        l.h(json, "json");
        Date date;
        // Numeric input is read as epoch milliseconds
        Number number = com.microsoft.clarity.fu.l.k(json);
        if (number != null) {
            long longValue = number.longValue();
            date = new Date(longValue);
        } else {
            // Each call creates a new formatter, because SimpleDateFormat is not thread-safe;
            // parse throws ParseException when the text does not match the pattern.
            date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(json);
        }
        return date;
    }

    @g
    public final String toJson(Date date) {
        l.h(date, "date");
        // The formatter uses the JVM default time zone, and the output ends with that zone's
        // numeric offset.
        String format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date);
        l.g(format, "simpleDateFormat.format(date)");
        return format;
    }
}
