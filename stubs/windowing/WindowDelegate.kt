// Stands in for AppCompat's delegate implementation (its window and checkCloseActionMenu are not public), which
// app/adapter/DelegatingAdapter (its menu callback) calls.
package windowing

import android.view.Window
import androidx.appcompat.view.menu.MenuBuilder

interface WindowDelegate {
    val window: Window

    fun checkCloseActionMenu(menu: MenuBuilder?)
}
