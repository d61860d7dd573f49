@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.collections

import android.view.MenuItem
import androidx.appcompat.view.menu.CascadingMenuPopup
import androidx.appcompat.view.menu.MenuBuilder

/**
 * A runnable whose [kind] picks its role. Kind 26 (the one its callers build) is a cascading menu's
 * delayed hover, which app.bridge7.CallbackAdapter posts: the menu shown after the hovered one
 * closes, and the hovered item opens its submenu when it has one.
 */
class TaskRunnable(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    flag: Boolean
) : Runnable {
    override fun run() {
        when (kind) {
            26 -> {
                val popup = first as CascadingMenuPopup
                val nextInfo = second as CascadingMenuPopup.CascadingMenuInfo?
                val item = third as MenuItem
                val menu = fourth as MenuBuilder
                if (nextInfo != null) {
                    // The next menu closes at once, without its exit animation.
                    popup.mShouldCloseImmediately = true
                    nextInfo.menu.close(false)
                    popup.mShouldCloseImmediately = false
                }
                if (item.isEnabled && item.hasSubMenu()) {
                    // 4 keeps the menu open once the submenu opens.
                    menu.performItemAction(item, 4)
                }
            }
            else -> throw IllegalArgumentException("TaskRunnable has no kind $kind")
        }
    }
}
