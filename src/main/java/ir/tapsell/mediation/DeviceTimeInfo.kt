/*
 * Holds optional trusted and NTP times, timezone, and automatic-setting flags.
 */
package ir.tapsell.mediation

data class DeviceTimeInfo(
        val trustedTime: Long?,
        val ntpTime: Long?,
        val timezone: String,
        val autoTime: Boolean,
        val autoTimezone: Boolean
)
