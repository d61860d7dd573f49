package ir.tapsell.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import lifecycle.CoreLifecycle

/**
 * Follows the host app's activities to tell whether the app is in the foreground.
 */
internal class AppLifecycleObserver(
    val coreLifecycle: CoreLifecycle,
    val context: Context,
) : Application.ActivityLifecycleCallbacks {
    private var startedActivities = 0

    val isAppInForeground: Boolean get() = startedActivities > 0

    fun start() {
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedActivities > 0) startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /**
         * Activity callbacks are registered from the main thread.
         */
        val executionThread = ThreadPools.uiPool
    }
}

/**
 * Starts an [AppLifecycleObserver] on the thread it is handed to.
 */
internal class ObserverTask(private val observer: AppLifecycleObserver, private val kind: Int) : Runnable {
    override fun run() = observer.start()
}
