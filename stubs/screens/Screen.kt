// Stands in for an outside library's screen (obfuscated internals, not on the build) that
// app/analytics/deeplink/CallbackAdapter's menu callback hands a selected item to.
package screens

import android.view.MenuItem

open class Screen {
    open fun onMenuItem(item: MenuItem) {}

    companion object {
        @JvmStatic
        fun handleMenuItem(screen: Screen, item: MenuItem) {
            screen.onMenuItem(item)
        }
    }
}
