/*
 * Positions a dialog window vertically from the top window insets plus a fixed offset, and
 * consumes the insets.
 */
package app.bridge4

import android.app.Dialog
import android.view.View
import android.view.WindowManager
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class DialogInsetsListener(val topOffset: Float, val dialog: Dialog) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(519)
        val layoutParams = view.layoutParams as WindowManager.LayoutParams
        // The float offset is truncated, so a top inset of 60 and a topOffset of 12.7 give y = 72;
        // the view's layoutParams must be WindowManager.LayoutParams or the cast throws.
        layoutParams.y = insets.top + topOffset.toInt()
        dialog.window?.attributes = layoutParams
        return WindowInsetsCompat.CONSUMED
    }
}
