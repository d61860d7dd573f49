/*
 * Converts DeviceTimeInfo to and from a JSON object through Moshi. The constructor builds the key
 * options and gets delegate adapters from the Moshi instance. fromJson walks the object's keys and
 * fills one local per known key, then checks that the required keys were seen before it builds the
 * value. toJson writes all four keys in a fixed order. One boolean adapter serves both flags.
 */
package ir.tapsell.mediation.network.model;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.internal.Util;
import kotlin.jvm.internal.Intrinsics;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.util.Collections;

import java.io.IOException;

public final class DeviceTimeInfoJsonAdapter extends JsonAdapter<DeviceTimeInfo> {

    /**
     * The key order here fixes the indices that selectName returns in fromJson: 0 is ntpTime, 1 is
     * timezone, 2 is autoTime and 3 is autoTimeZone. If you reorder the keys without changing the
     * switch cases, values land in the wrong fields.
     */
    public final JsonReader.Options options;
    public final JsonAdapter<Long> ntpTimeAdapter;
    public final JsonAdapter<String> timezoneAdapter;
    /**
     * Built for the primitive boolean type and used for both autoTime and autoTimeZone.
     */
    public final JsonAdapter<Boolean> autoTimeAdapter;

    @Override
    public final DeviceTimeInfo fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each local starts as null, so a null after the loop means the key never appeared; a
        // repeated key overwrites its earlier value.
        String timezone = null;
        Boolean autoTime = null;
        Boolean autoTimeZone = null;
        Long ntpTime = null;
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                // An unknown key is skipped along with its value, which keeps the reader on the
                // next name.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    // ntpTime is optional: an explicit JSON null and a missing key both leave it
                    // null without an error.
                    ntpTime = ntpTimeAdapter.fromJson(reader);
                    break;
                case 1:
                    timezone = timezoneAdapter.fromJson(reader);
                    // An explicit null for timezone fails at once, with an error different from
                    // the one for a missing key.
                    if (timezone == null) {
                        JsonDataException exception = Util.unexpectedNull("timezone", "timezone", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"timezone\u2026      \"timezone\", reader)");
                        throw exception;
                    }
                    break;
                case 2:
                    autoTime = autoTimeAdapter.fromJson(reader);
                    if (autoTime == null) {
                        JsonDataException exception = Util.unexpectedNull("autoTime", "autoTime", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"autoTime\u2026      \"autoTime\", reader)");
                        throw exception;
                    }
                    break;
                case 3:
                    autoTimeZone = autoTimeAdapter.fromJson(reader);
                    if (autoTimeZone == null) {
                        JsonDataException exception = Util.unexpectedNull("autoTimezone", "autoTimeZone", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"autoTime\u2026, \"autoTimeZone\", reader)");
                        throw exception;
                    }
                    break;
                default:
                    break;
            }
        }
        reader.endObject();
        // The required keys are checked in field order, so for input {"ntpTime":5} the error names
        // timezone, the first key that is missing.
        if (timezone == null) {
            JsonDataException exception = Util.missingProperty("timezone", "timezone", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"timezone\", \"timezone\", reader)");
            throw exception;
        } else if (autoTime == null) {
            JsonDataException exception = Util.missingProperty("autoTime", "autoTime", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"autoTime\", \"autoTime\", reader)");
            throw exception;
        } else {
            boolean booleanValue = autoTime.booleanValue();
            if (autoTimeZone == null) {
                JsonDataException exception = Util.missingProperty("autoTimezone", "autoTimeZone", reader);
                Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"autoTim\u2026one\",\n            reader)");
                throw exception;
            }
            // ntpTime may still be null here, while the three required values are known to be set.
            return new DeviceTimeInfo(ntpTime, timezone, booleanValue, autoTimeZone.booleanValue());
        }
    }

    @Override
    public final void toJson(JsonWriter writer, DeviceTimeInfo value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // All four keys are written each time; how a null ntpTime appears in the output depends on
        // its delegate adapter.
        if (value_ != null) {
            writer.beginObject();
            writer.name("ntpTime");
            ntpTimeAdapter.toJson(writer, value_.ntpTime);
            writer.name("timezone");
            timezoneAdapter.toJson(writer, value_.timezone);
            writer.name("autoTime");
            autoTimeAdapter.toJson(writer, Boolean.valueOf(value_.autoTime));
            writer.name("autoTimeZone");
            autoTimeAdapter.toJson(writer, Boolean.valueOf(value_.autoTimeZone));
            writer.endObject();
            return;
        }
        // A null value is refused rather than written as JSON null.
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    public DeviceTimeInfoJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options names = JsonReader.Options.of("ntpTime", "timezone", "autoTime", "autoTimeZone");
        Intrinsics.checkNotNullExpressionValue(names, "of(\"ntpTime\", \"timezone\"\u2026e\",\n      \"autoTimeZone\")");
        options = names;
        // Delegates come from the Moshi instance, so any adapter registered there for these types
        // is used; the last argument names the field in error messages.
        JsonAdapter<Long> adapter = moshi.adapter(Long.class, Collections.<java.lang.annotation.Annotation>emptySet(), "ntpTime");
        ntpTimeAdapter = adapter;
        JsonAdapter<String> adapter2 = moshi.adapter(String.class, Collections.<java.lang.annotation.Annotation>emptySet(), "timezone");
        timezoneAdapter = adapter2;
        JsonAdapter<Boolean> adapter3 = moshi.adapter(Boolean.TYPE, Collections.<java.lang.annotation.Annotation>emptySet(), "autoTime");
        autoTimeAdapter = adapter3;
    }

    @Override
    public final String toString() {
        // A fixed label; the builder's capacity of 36 equals the label's length.
        return new StringBuilder(36).append("GeneratedJsonAdapter(DeviceTimeInfo)").toString();
    }
}
