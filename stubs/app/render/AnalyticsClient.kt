// Stands in for Google Analytics for Firebase's (play-services-measurement, not served) internal
// client: its service host (with the log) and its worker scheduler.
package app.render

import app.measurement.MeasurementHost

class AnalyticsClient(@JvmField val receiver: MeasurementHost?, private val scheduler: Scheduler) {
    fun interface Scheduler {
        fun post(task: Runnable)
    }

    fun scheduler(): Scheduler = scheduler
}
