/*
 * Writes a report object with a formatted timestamp and the list of discarded events. It then
 * writes any extra entries held in c as further top-level fields, each named by its map key. When
 * c is null, which is its default, only the two fixed fields are written.
 */
package io.sentry.clientreport;

import ads.core.DateFormatter;

import io.sentry.F0_2;
import io.sentry.ILogger;
import io.sentry.h1_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class b_2 implements F0_2 {
    public final Date timestamp;
    public final ArrayList discardedEvents;
    public HashMap c;

    public b_2(Date timestamp, ArrayList discardedEvents) {
        this.timestamp = timestamp;
        this.discardedEvents = discardedEvents;
    }

    @Override // io.sentry.F0_2
    public final void serialize(h1_2 writer, ILogger logger) throws IOException {
        writer.j();
        writer.p("timestamp").r(DateFormatter.format(this.timestamp));
        writer.p("discarded_events").A(logger, this.discardedEvents);
        // The map is read into a local so that the null check and the loop see one reference; the
        // values are still fetched from the field.
        Map<String, Object> map = this.c;
        if (map != null) {
            for (String str : map.keySet()) {
                Object obj = this.c.get(str);
                writer.p(str).A(logger, obj);
            }
        }
        writer.n();
    }
}
