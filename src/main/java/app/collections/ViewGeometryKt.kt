/*
 * Geometry helpers for views: a toIndex bound check, a descendant's bounds in its ancestor's
 * coordinates, and the parts of the system bars and cutouts that overlap a view.
 */
package app.collections

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import geometry.ViewBounds
import geometry.ViewInsets

/**
 * Checks only the upper bound; negative values pass.
 */
fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}
fun getDescendantRect(parentView: ViewGroup, descendant: View): ViewBounds? {
    if (descendant.parent == null) {
        return null
    }
    val rect: Rect = Rect()
    descendant.getDrawingRect(rect)
    try {
        // This call throws IllegalArgumentException when the view is not a descendant of
        // parentView, and that case returns null.
        parentView.offsetDescendantRectToMyCoords(descendant, rect)
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
        return null
    }
    // The position comes from the offset rect, while the size comes from the view's own width and
    // height.
    return ViewBounds(rect.left, rect.top, descendant.width, descendant.height)
}
fun getVisibleInsets(view: View): ViewInsets? {
    if (view.height == 0) return null

    val rootView = view.rootView
    // API 30 and newer combine the status bar, cutout, navigation bar and caption bar insets.
    // Older versions use the system window insets, with the bottom inset capped at the stable
    // inset, so an open keyboard's larger value gives way to the smaller stable one.
    val insets = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val rootInsets = rootView.rootWindowInsets
        if (rootInsets != null) {
            val compatInsetsCompat = rootInsets.getInsets(
                    WindowInsets.Type.statusBars() or
                    WindowInsets.Type.displayCutout() or
                    WindowInsets.Type.navigationBars() or
                    WindowInsets.Type.captionBar()
            )

            ViewInsets(
            compatInsetsCompat.top.toFloat(),
            compatInsetsCompat.right.toFloat(),
            compatInsetsCompat.bottom.toFloat(),
            compatInsetsCompat.left.toFloat()
        )
        } else null
    } else {
        val rootInsets = rootView.rootWindowInsets
        if (rootInsets != null) {
            ViewInsets(
            rootInsets.systemWindowInsetTop.toFloat(),
            rootInsets.systemWindowInsetRight.toFloat(),
                    minOf(rootInsets.systemWindowInsetBottom, rootInsets.stableInsetBottom).toFloat(),
            rootInsets.systemWindowInsetLeft.toFloat()
        ) } else null
    }

    if (insets != null) {
        val rootWidth: Float = rootView.width.toFloat()
        val rootHeight: Float = rootView.height.toFloat()
        val visibleRect = Rect()
        view.getGlobalVisibleRect(visibleRect)

        // Each root inset is reduced by the space between the view's visible edge and the root's
        // edge, with a floor of 0. For example, a top inset of 80 with the view's visible top at
        // 30 gives 50, and a visible top at 100 gives 0.
        val top: Float = maxOf(insets.top - visibleRect.top, 0f)
        val right: Float = maxOf(insets.right + minOf(visibleRect.left + view.width - rootWidth, 0f), 0f)
        // The bottom edge is the visible top plus the full view height. With a root height of
        // 1000, a view ending at 960 and a bottom inset of 120 give 120 - 40 = 80. A view ending
        // past the root keeps the full inset.
        val bottom: Float = maxOf(insets.bottom + minOf(visibleRect.top + view.height - rootHeight, 0f), 0f)
        val left: Float = maxOf(insets.left - visibleRect.left, 0f)

        return ViewInsets(top, right, bottom, left)
    }

    return null
}
