package ads.core

import android.view.View
import android.view.Window
import io.sentry.android.replay.A_2

/**
 * Helper to extract the [Window] associated with a view using reflection.
 */
object ViewWindowFinder {
    /**
     * Returns the [Window] for [view] or null if it cannot be resolved.
     */
    fun findWindow(view: View): Window? {
        val clazz by A_2.a
        val rootView = view.getRootView()
        val i = clazz?.isInstance(rootView)
        // Only a root view of the class held by A_2.a is read; any other root yields null.
        if (i != true) return null

        // A null field from A_2.b also yields null instead of throwing.
        val mWindow_ = A_2.b.value
        @Suppress("UNCHECKED_CAST")
        return if (mWindow_ != null) mWindow_.get(rootView) as Window else null
    }
}
