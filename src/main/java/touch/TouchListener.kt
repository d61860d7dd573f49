package touch

import android.view.MotionEvent
import android.view.View

/**
 * A touch listener on [view] whose [kind] picks its role; the billboard web view's (kind 1, set by
 * ad/bridge/DispatchLambda branch 17) takes the moves, so the page can't be scrolled, and lets the
 * other touches through to the page.
 */
class TouchListener(private val view: View, private val kind: Int) : View.OnTouchListener {
    override fun onTouch(touched: View, event: MotionEvent): Boolean = event.action == MotionEvent.ACTION_MOVE
}
