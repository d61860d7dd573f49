package engine

import android.content.Context
import android.os.SystemClock

/**
 * The device's own clocks: wall time, which the user may set, and the time since boot.
 */
class DeviceTimeSource(val context: Context) {
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()
}
