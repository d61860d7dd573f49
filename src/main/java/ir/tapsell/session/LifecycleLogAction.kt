package ir.tapsell.session

import android.app.Activity
import app.events.EventSubject
import io.sentry.internal.debugmeta.c_2
import lifecycle.SessionLifecycleCallbacks
import logging.Log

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
     * Pause emits on holder field c, and any other mode emits on field b; the payload is the
     * activity's simple class name.
     */
    override fun invoke() {
        when (mode) {
            ON_ACTIVITY_PAUSE -> {
                // simpleName is empty for anonymous activity classes, so the log line and the
                // emitted name are empty too.
                Log.logger.debug("Lifecycle", "Activity ${activity::class.java.simpleName} was paused.")
                val holder = handler.holder as c_2
                (holder.c as EventSubject).emit(activity::class.java.simpleName)
            }
            else -> {
                Log.logger.debug("Lifecycle", "Activity ${activity::class.java.simpleName} was resumed.")
                val holder = handler.holder as c_2
                (holder.b as EventSubject).emit(activity::class.java.simpleName)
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
