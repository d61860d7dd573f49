// Stands in for Google Analytics for Firebase's (play-services-measurement, not served) internal
// task that hands an event (app id, name, parameters) to the measurement service on its worker;
// that service is not here, so the task keeps the event and hands it nowhere.
package app.measurement

import android.os.Bundle

class LogEventTask(
    @JvmField val target: Any?,
    @JvmField val appId: String?,
    @JvmField val eventType: String?,
    @JvmField val data: Bundle?,
) : Runnable {
    override fun run() {}
}
