package app.core

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import engine.ClockService
import ir.tapsell.mediation.DeviceTimeInfo
import java.util.TimeZone

/**
 * The device's carrier and time settings, as the mediation requests and reports send them
 * (kind 5: the clock gives the NTP time).
 */
class TelephonyProvider(private val clock: ClockService, val kind: Int, val context: Context) {
    val telephonyManager: TelephonyManager?
        get() = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    fun getConnectionInfo(): DeviceTimeInfo {
        val resolver = context.contentResolver
        val time = clock.now()
        return DeviceTimeInfo(
            trustedTime = null,
            ntpTime = if (time.timeSinceLastNtpSyncMs != null) time.posixTimeMs else null,
            timezone = TimeZone.getDefault().id,
            autoTime = Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME, 0) == 1,
            autoTimezone = Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME_ZONE, 0) == 1,
        )
    }
}
