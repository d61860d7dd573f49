/*
 * When accessibility is switched off, passes each direct child of the held view group to C_2.d.
 * When it is switched on, nothing happens.
 */
package ui.view

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import com.facebook.react.uimanager.C_2

class AccessibilityListener(@JvmField val view: ReactViewHolder) : AccessibilityManager.AccessibilityStateChangeListener {
    override fun onAccessibilityStateChanged(enabled: Boolean) {
        if (!enabled) {
            val viewGroup: ViewGroup = view
            val numChildren: Int = viewGroup.childCount
            var i: Int = 0
            // Visits only direct children, using the child count read before the loop starts.
            while (i < numChildren) {
                val child: View = viewGroup.getChildAt(i)
                C_2.d(child)
                i++
                }
            }
        }
    }
