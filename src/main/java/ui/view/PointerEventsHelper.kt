/*
 * Turns a PointerEvents value into a fixed number and stores it as a tag on the view holder.
 */
package ui.view

import com.facebook.react.R
import com.facebook.react.uimanager.PointerEvents

object PointerEventsHelper {
    @JvmStatic
    fun setPointerEvents(
        reactViewHolder: ReactViewHolder, pointerEvents: PointerEvents) {
        // This when covers all four enum values. Adding a new PointerEvents value stops it
        // compiling until the new value is mapped.
        val importantForTouch: Int = when(pointerEvents) {
            PointerEvents.AUTO -> 8
            PointerEvents.NONE -> 6
            PointerEvents.BOX_ONLY -> 12
            PointerEvents.BOX_NONE -> 2
            }
        reactViewHolder.setTag(R.id.important_for_interaction, importantForTouch)
        }
}
