/*
 * Handles window insets in one of two ways, chosen by mode. Mode 0 lets the view apply the insets
 * itself and then returns them with the top system window inset set to zero, so only the side and
 * bottom insets pass on. Any other mode turns the system bar insets into margins on the view, and
 * adds the cutout insets when the cutout is off center. It then returns CONSUMED, so the insets
 * are not passed on to the view's children.
 */
package ui.view

import android.content.res.Resources
import android.graphics.Insets
import android.view.DisplayCutout
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

class WindowInsetsListener(@JvmField val mode: Int) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        return when (mode) {
            0 -> {
                // Keep the side and bottom system window insets, drop the top one
                val windowInsets: WindowInsets = view.onApplyWindowInsets(insets)
                windowInsets.replaceSystemWindowInsets(
                    windowInsets.systemWindowInsetLeft,
                    0,
                    windowInsets.systemWindowInsetRight,
                    windowInsets.systemWindowInsetBottom
                )
            }
            else -> {
                val displayCutout: DisplayCutout? = insets.displayCutout
                var defaultTypes: Int = WindowInsets.Type.systemBars()
                // A cutout counts only if at least one of its bounding rects is non-empty.
                if (displayCutout != null && displayCutout.boundingRects.any { !it.isEmpty }) {
                    val screenWidth: Float = Resources.getSystem().displayMetrics.widthPixels.toFloat()
                    // Only the top bounding rect's center is tested.
                    val insetsCenterX = displayCutout.boundingRectTop.exactCenterX()
                    // The cutout is only avoided when it is not horizontally centered
                    if (!(screenWidth * 0.4f <= insetsCenterX && insetsCenterX <= screenWidth * 0.6f)) {
                        defaultTypes = defaultTypes or WindowInsets.Type.displayCutout()
                    }
                }
                val systemInsets: Insets = insets.getInsets(defaultTypes)
                // If the layout params are not margin params, no margins are set, but the insets
                // are still consumed.
                val layoutParams: ViewGroup.MarginLayoutParams? =
                    view.layoutParams as? ViewGroup.MarginLayoutParams
                layoutParams?.setMargins(
                    systemInsets.left,
                    systemInsets.top,
                    systemInsets.right,
                    systemInsets.bottom
                )
                WindowInsets.CONSUMED
            }
        }
    }
}
