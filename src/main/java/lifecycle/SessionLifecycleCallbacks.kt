/*
 * Registered with the Application, these callbacks act on resume and pause only. Each of those
 * becomes a LifecycleLogAction that is given the activity and this object, which carries the
 * session's ActivityEvents in holder.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.collections.executeOnPrimary
import ir.tapsell.session.ActivityEvents
import ir.tapsell.session.LifecycleLogAction

/**
 * Hands each activity's resume and pause to the session, in order, on the primary executor.
 */
class SessionLifecycleCallbacks(val holder: ActivityEvents) : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        // The action is built on the calling main thread but only invoked later by the primary
        // executor, so its work is ordered with that executor's other tasks.
        val action = LifecycleLogAction(activity, this, 1)
        executeOnPrimary { action() }
    }

    override fun onActivityPaused(activity: Activity) {
        val action = LifecycleLogAction(activity, this, LifecycleLogAction.ON_ACTIVITY_PAUSE)
        executeOnPrimary { action() }
    }

    /**
     * Create, start, stop, state saving and destroy are deliberately empty and reach no session
     * code.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
