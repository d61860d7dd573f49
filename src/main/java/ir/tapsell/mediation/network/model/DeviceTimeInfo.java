/*
 * Immutable value holding a device's time settings: an optional ntpTime, a required timezone
 * string and two flags for automatic time and automatic time zone. The Moshi annotations bind each
 * constructor parameter to the JSON key of the same name, and DeviceTimeInfoJsonAdapter builds and
 * writes instances.
 */
package ir.tapsell.mediation.network.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;
import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class DeviceTimeInfo {

    /**
     * May be null; equals compares it with null-aware equality and hashCode turns null into 0.
     */
    public final Long ntpTime;
    public final String timezone;
    public final boolean autoTime;
    public final boolean autoTimeZone;

    public DeviceTimeInfo(@Json(name = "ntpTime") Long ntpTime, @Json(name = "timezone") String timezone, @Json(name = "autoTime") boolean autoTime, @Json(name = "autoTimeZone") boolean autoTimeZone) {
        // A null timezone is rejected here, so hashCode can call timezone.hashCode() without a
        // null check.
        Intrinsics.checkNotNullParameter(timezone, "timezone");
        this.ntpTime = ntpTime;
        this.timezone = timezone;
        this.autoTime = autoTime;
        this.autoTimeZone = autoTimeZone;
    }

    /**
     * Builds a new instance only from the arguments; nothing is taken from this instance, so
     * callers must pass every field.
     */
    public final DeviceTimeInfo copy(@Json(name = "ntpTime") Long ntpTime, @Json(name = "timezone") String timezone, @Json(name = "autoTime") boolean autoTime, @Json(name = "autoTimeZone") boolean autoTimeZone) {
        Intrinsics.checkNotNullParameter(timezone, "timezone");
        return new DeviceTimeInfo(ntpTime, timezone, autoTime, autoTimeZone);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceTimeInfo)) {
            return false;
        }
        DeviceTimeInfo item = (DeviceTimeInfo) other;
        // Fields are compared in declaration order, and the first difference ends the check.
        if (!Intrinsics.areEqual(ntpTime, item.ntpTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(timezone, item.timezone)) {
            return false;
        }
        if (autoTime != item.autoTime) {
            return false;
        }
        return autoTimeZone == item.autoTimeZone;
    }

    @Override
    public final int hashCode() {
        Long time = ntpTime;
        int result = time == null ? 0 : time.hashCode();
        // With ntpTime null, a timezone hash of h, autoTime true and autoTimeZone false, this
        // gives ((0*31+h)*31+1)*31+0 = 961h+31, wrapping on int overflow.
        int result2 = (((((result * 31) + timezone.hashCode()) * 31) + (autoTime ? 1 : 0)) * 31) + (autoTimeZone ? 1 : 0);
        return result2;
    }

    @Override
    public final String toString() {
        return "DeviceTimeInfo(ntpTime=" + ntpTime + ", timezone=" + timezone + ", autoTime=" + autoTime + ", autoTimezone=" + autoTimeZone + ")";
    }
}
