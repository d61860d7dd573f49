/*
 * Supplies accessibility behaviour for several kinds of widget through one delegate, where the
 * type code picks the branch in each override and the target is cast to the class that branch
 * expects. Type 0 advertises a dismiss action on a CancelableDialog and performs it in g by
 * cancelling. Type 1 reports a button's position in a MaterialButtonToggleGroup. Types 2 and 3
 * copy checkable or checked state, and other codes set up a TextView.
 */
package accessibility

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import androidx.core.view.b_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.internal.NavigationMenuItemView

/**
 * A type code that does not match the target's class makes the cast in that branch throw
 * ClassCastException.
 */
class AccessibilityDelegateAdapter(val target: KeyEvent.Callback, val type: Int) : b_2() {
    override fun c(host: View, event: AccessibilityEvent) {
        when (type) {
            2 -> {
                super.c(host, event)
                // This is set after the super call, so this checked value is the one the event
                // carries.
                event.isChecked = (target as CheckableImageButton).d
            }
            else -> super.c(host, event)
        }
    }

    override fun d(info: J0.g_2, view: View) {
        when (type) {
            0 -> {
                a.onInitializeAccessibilityNodeInfo(view, info.a)
                // The action is added only when cancelable, which matches g, since g performs it
                // only then.
                if ((target as CancelableDialog).cancelable) {
                    // 1048576 is AccessibilityNodeInfo.ACTION_DISMISS
                    info.a(1048576)
                    info.a.setDismissable(true)
                } else {
                    info.a.setDismissable(false)
                }
            }

            1 -> {
                a.onInitializeAccessibilityNodeInfo(view, info.a)
                var buttonIndex = -1
                val groupIndex = (target as MaterialButtonToggleGroup)
                var toggledCount = 0
                if (view is MaterialButton) {
                    for (i in 0 until groupIndex.childCount) {
                        if (groupIndex.getChildAt(i) === view) {
                            // The index counts only the visible MaterialButton siblings before
                            // this view. With children [button, GONE button, TextView, view], it
                            // is 1.
                            buttonIndex = toggledCount
                            break
                        }
                        if (groupIndex.getChildAt(i) is MaterialButton && groupIndex.getChildAt(i).visibility != View.GONE) {
                            toggledCount++
                        }
                    }
                }
                info.m(T9.c_2.l(0, 1, buttonIndex, 1, (view as MaterialButton).o))
            }

            2 -> {
                a.onInitializeAccessibilityNodeInfo(view, info.a)
                info.a.isCheckable = (target as CheckableImageButton).e
                info.a.isChecked = target.d
            }

            3 -> {
                a.onInitializeAccessibilityNodeInfo(view, info.a)
                info.a.isCheckable = (target as NavigationMenuItemView).x
            }

            else -> {
                // Unlike the other branches, this one initializes from target rather than from the
                // view passed in.
                a.onInitializeAccessibilityNodeInfo(target as TextView, info.a)
                info.o(true)
            }

        }

    }

    override fun g(host: View, action: Int, args: Bundle?): Boolean {
        when (type) {
            0 ->  {
                return if (action == 1048576 &&  (target as CancelableDialog).cancelable) {
                    target.cancel()
                    true
                } else {
                    super.g(host, action, args)
                }
            }
            else ->  return super.g(host, action, args)
        }

    }
}
