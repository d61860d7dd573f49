/*
 * Layout-change listener that asks its view holder to recompute clipping for the view that
 * changed. It only does so while the holder is set and its removeClippedSubviews is on.
 */
package ui.view

import android.view.View

class ClippingLayoutListener : View.OnLayoutChangeListener {
    /**
     * While this is null, every layout change is ignored.
     */
    @JvmField
    var view: ReactViewHolder? = null

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val reactViewGroup: ReactViewHolder? = view
        if (reactViewGroup != null && reactViewGroup.removeClippedSubviews) {
            view?.updateSubviewClipStatus(v)
            }
        }
    }
