/*
 * Estimates the soft keyboard height after each global layout pass and reports changes. The height
 * is the display height plus the height of any cutout touching the top edge, minus the bottom of
 * the root view's visible window frame. The module supplies the activity, the root view, the
 * subscribers and the last reported height, and this listener writes that height back after each
 * pass.
 */
package app.keyboard

import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import com.rn.keyboard.KeyboardModule

class KeyboardLayoutListener(
    val keyboardModule: KeyboardModule,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val usableSize = Point()

        val activity = keyboardModule.activity
        activity.windowManager.defaultDisplay.getSize(usableSize)

        val rect = Rect()
        val rootView: View = keyboardModule.rootView
        rootView.getWindowVisibleDisplayFrame(rect)
        val orientation = activity.resources.configuration.orientation
        val usableHeight: Int = usableSize.y
        var statusBarHeight = 0

        val decorView = activity.window.decorView

        if (decorView != null) {
            val rootWindowInsets = decorView.rootWindowInsets
            if (Build.VERSION.SDK_INT >= 28) {
                val displayCutout = rootWindowInsets.displayCutout
                if (displayCutout != null) {
                    val rects = displayCutout.boundingRects
                    // Only cutouts touching the top edge count
                    for (cutoutRect in rects) {
                        if (cutoutRect.top == 0) {
                            statusBarHeight += cutoutRect.bottom - cutoutRect.top
                        }
                    }
                }
            }
        }

        // For example, a 2000 px display with an 80 px top cutout and a visible frame ending at
        // 1300 gives 780. A frame that reaches the bottom gives roughly the cutout height, not 0.
        val keyboardHeight = usableHeight + statusBarHeight - rect.bottom
        if (keyboardHeight != keyboardModule.lastKeyboardHeight) {
            keyboardModule.subscribers.forEach { subscriber ->
                subscriber.emitter.emit(keyboardHeight)
            }
        }
        // This is stored on every pass, so the next pass compares against the latest value and a
        // repeated height is emitted only once.
        keyboardModule.lastKeyboardHeight = keyboardHeight
    }
}
