package ir.tapsell.session

import android.app.Activity
import lifecycle.SessionLifecycleCallbacks
import logging.Log2

/**
 * A class representing the resume/pause actions taken by any Lifecycle callbacks.
 *
 * @param activity An [Activity] object representing the currently active activity.
 * @param mode An [Int] value representing which state the application is moving into:
 * [ON_ACTIVITY_PAUSE] for pause, any other value for resume.
 */

class LifecycleLogAction(private val activity: Activity,
    private val handler: SessionLifecycleCallbacks, private val mode: Int):() -> Unit{

    /**
     * Pause emits on the holder's paused events, and any other mode on its resumed events; the payload is the
     * activity's simple class name.
     */
    override fun invoke() {
        when (mode) {
            ON_ACTIVITY_PAUSE -> {
                // simpleName is empty for anonymous activity classes, so the log line and the
                // emitted name are empty too.
                Log2.logger.debug("Lifecycle", "Activity ${activity::class.java.simpleName} was paused.")
                handler.holder.paused.emit(activity::class.java.simpleName)
            }
            else -> {
                Log2.logger.debug("Lifecycle", "Activity ${activity::class.java.simpleName} was resumed.")
                handler.holder.resumed.emit(activity::class.java.simpleName)
            }
        }
    }

    companion object {
        /**
         * Only 0 means pause; every other value is handled as resume.
         */
        const val ON_ACTIVITY_PAUSE = 0
    }
}
