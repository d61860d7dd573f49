/*
 * Sets a window up to draw behind the system bars. It stops the decor fitting system windows,
 * makes the status bar transparent, picks the navigation bar color from the API level and theme,
 * sets light or dark bar icons from the theme, and picks the cutout mode from the API level.
 * setInsetsListener installs or removes the mode-0 insets listener on the decor view and then
 * calls D_2.c on the decor view in both cases.
 */
package ui.view

import android.graphics.Color
import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.core.view.D_2
import androidx.core.view.w0_2
import androidx.core.view.x0_2
import androidx.core.view.y0_2
import androidx.core.view.z0_2
import app.bridge3.TaggedDelegate
import app.collections.ThemeHelper
import app.collections.WindowAppearanceController
import app.collections.WindowDecorHelper

object StatusBarHelper {
    /**
     * The light scrim is 230/255 opaque white, and the dark scrim is 128/255 opaque near-black.
     */
    @JvmField val scrimLight: Int = Color.argb(230, 255, 255, 255)
    @JvmField val scrimDark: Int = Color.argb(128, 27, 27, 27)

    @JvmStatic
    fun setupWindow(window: Window) {
        WindowDecorHelper.setDecorFitsSystemWindows(window, false)
        val isDarkMode: Boolean = ThemeHelper.isDarkMode(window.context)
        if (Build.VERSION.SDK_INT >= 29) {
            com.facebook.react.uimanager.b_2.o(window)
            androidx.media3.exoplayer.source.mediaparser.a_2.q(window)
        }
        window.statusBarColor = Color.TRANSPARENT
        // For example, API 27 with a light theme uses scrimLight, API 25 always uses scrimDark,
        // and API 29 or higher stays transparent.
        window.navigationBarColor = if (Build.VERSION.SDK_INT < 29) {
            if (Build.VERSION.SDK_INT >= 26 && !isDarkMode) {
                scrimLight
            } else {
                scrimDark
            }
        } else {
            Color.TRANSPARENT
        }
        val delegate = TaggedDelegate(window.decorView)
        // Checks the conditions from the highest API level down and picks the first match. For
        // example, API 31 gets y0_2 and API 27 gets x0_2.
        val controller: WindowAppearanceController = when {
            Build.VERSION.SDK_INT >= 35 -> z0_2(window, delegate)
            Build.VERSION.SDK_INT >= 30 -> y0_2(window, delegate)
            Build.VERSION.SDK_INT >= 26 -> x0_2(window, delegate)
            else -> w0_2(window, delegate)
        }
        // Light bars are requested only when the theme is not dark.
        controller.setLightBars(isDarkMode.not())
        // The cutout mode is only set on API 28 or higher: 3 from API 30, otherwise 1.
        if (Build.VERSION.SDK_INT >= 28) {
            val attributesCompat: WindowManager.LayoutParams = window.attributes
            if (Build.VERSION.SDK_INT >= 30) {
                CutoutModeHelper.setLayoutInDisplayCutoutMode(attributesCompat, 3)
            } else {
                CutoutModeHelper.setLayoutInDisplayCutoutMode(attributesCompat, 1)
            }
        }
    }

    @JvmStatic
    fun setInsetsListener(window: Window, listen: Boolean) {
        if (listen) {
            window.decorView.setOnApplyWindowInsetsListener(WindowInsetsListener(0))
        } else {
            window.decorView.setOnApplyWindowInsetsListener(null)
        }
        D_2.c(window.decorView)
    }
}
