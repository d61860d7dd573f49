// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build), known
// to the app by this name: the measurement service (its log and its screen tracker).
package app.render

import android.util.Log

class AppMeasurementReceiver(@JvmField val log: MeasurementLog, private val tracker: ScreenTracker) {
    fun screenTracker(): ScreenTracker = tracker

    class MeasurementLog {
        @JvmField
        val verbose = Level(Log.VERBOSE)

        @JvmField
        val warning = Level(Log.WARN)
    }

    class Level(private val priority: Int) {
        fun log(value: Any?, message: String) {
            Log.println(priority, "FA", "$message: $value")
        }

        fun logWithValue(value: Any?, message: String, extra: Any?) {
            Log.println(priority, "FA", "$message: $value, $extra")
        }

        fun logWithValues(value: Any?, message: String, first: Any?, second: Any?) {
            Log.println(priority, "FA", "$message: $value, $first, $second")
        }
    }

    class ScreenTracker {
        fun checkOnWorkerThread() {}

        fun checkReady() {}

        fun createSource(flag: Boolean): Any? = null

        fun runOnService(task: Runnable) {
            task.run()
        }
    }

    companion object {
        @JvmStatic
        fun checkInitialized(log: MeasurementLog?) {
            checkNotNull(log) { "Component not created" }
        }
    }
}
