// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build), known
// to the app by this name: the measurement service (its log and its screen tracker; its config, logging,
// app info and store, which app/media2/MediaCodecHelper's trigger-URI registration reads).
package app.render

import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import measurement.Config

/**
 * Holds the measurement log, whose levels write to Android's log under tag "FA", and a screen
 * tracker whose checks do nothing, whose createSource gives null and whose runOnService runs the
 * task at once on the caller's thread.
 */
class AppMeasurementReceiver(@JvmField val log: MeasurementLog, private val tracker: ScreenTracker) {
    fun screenTracker(): ScreenTracker = tracker

    @JvmField
    var config = Config()

    @JvmField
    var logging = AppLogging()

    @JvmField
    val store = Store()

    @JvmField
    var appId: String? = null

    fun appInfo() = AppInfo(appId)

    class AppInfo(private val appId: String?) {
        fun appId(): String? = appId
    }

    class Store {
        private val uriSources = SparseArray<Any>()

        @JvmField
        val triggerUriSources = Setting()

        fun uriSources(): SparseArray<Any> = uriSources
    }

    class Setting {
        var value: Bundle? = null

        fun set(bundle: Bundle) {
            value = bundle
        }
    }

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

        @JvmStatic
        fun checkInitialized(store: Store?) {
            checkNotNull(store) { "Component not created" }
        }

        @JvmStatic
        fun checkReady(component: Any?) {
            checkNotNull(component) { "Component not created" }
        }
    }
}
