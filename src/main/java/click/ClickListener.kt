package click

import android.view.View

/**
 * A click listener whose [kind] picks its role; the billboard web view's (kind 2, set by
 * ad/bridge/DispatchLambda branch 17) takes each click and does nothing with it.
 */
class ClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
    }
}
