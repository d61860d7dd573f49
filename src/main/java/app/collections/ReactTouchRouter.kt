/*
 * Forwards a view group's touch events to the nearest Q_2, found by walking up the parent chain
 * starting from the group itself. Both methods run the same search and differ only in which Q_2
 * method receives the event. If no Q_2 is found, the event is dropped.
 */
package app.collections

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import app.http.HttpClientBuilder
import com.facebook.react.uimanager.Q_2

// Handlers that route touches to the enclosing React Native root view
object ReactTouchRouter {
    @JvmField
    var touchHandler: HttpClientBuilder? = null

    fun routeTouchEvent(viewGroup: ViewGroup, event: MotionEvent?) {
        var view: View = viewGroup
        var rootView: Q_2? = null
        while (true) {
            // The group itself is checked first, so a group that is a Q_2 routes to itself.
            if (view is Q_2) {
                rootView = view
                break
            }
            // A null parent means the top of the hierarchy was reached with rootView still null.
            val parent: ViewParent = view.parent ?: break
            Checks.assertCondition(parent is View)
            view = parent as View
        }
        rootView?.c(viewGroup, event)
    }

    fun routeInterceptTouchEvent(viewGroup: ViewGroup, event: MotionEvent) {
        var view: View = viewGroup
        var rootView: Q_2? = null
        while (true) {
            if (view is Q_2) {
                rootView = view
                break
            }
            val parent: ViewParent = view.parent ?: break
            Checks.assertCondition(parent is View)
            view = parent as View
        }
        rootView?.a(viewGroup, event)
    }
}
