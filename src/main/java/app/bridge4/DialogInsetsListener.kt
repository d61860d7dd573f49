package app.bridge4

import android.app.Dialog
import android.view.View
import android.view.WindowManager
import androidx.core.view.o_2
import androidx.core.view.v0_2

class DialogInsetsListener(val topOffset: Float, val dialog: Dialog) : o_2 {
    override fun b(view: View, windowInsets: v0_2): v0_2 {
        val insets = windowInsets.a.f(519)
        val layoutParams = view.layoutParams as WindowManager.LayoutParams
        // The offset is truncated, so an inset top of 48 and an offset of 12.7 give y = 60.
        layoutParams.y = insets.top + topOffset.toInt()
        dialog.window?.attributes = layoutParams
        return v0_2.b
    }
}
