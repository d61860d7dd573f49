/*
 * Declares callbacks for capturing, moving, clamping and releasing a dragged child view, with
 * no-op or zero defaults for the optional ones, plus a helper that picks a random int from a
 * closed range.
 */
package app.collections

import android.view.View
import kotlin.random.Random

public abstract class ViewDragCallback {

    public abstract fun onViewDragStateChanged(state: Int)

    public abstract fun onViewPositionChanged(changedView: View,
                                              left: Int, top: Int)

    public open fun onViewCaptured(activePointerId: Int, capturedChild: View) {}

    public abstract fun onViewReleased(releasedChild: View, xvel: Float,
                                       yvel: Float)

    public open fun onEdgeTouched(edgeFlags: Int, pointerId: Int) {}

    public open fun getOrderedChildCount(): Int {
        return   0
    }

    public abstract fun tryCaptureView(pointerId: Int, child: View): Boolean

    public abstract fun clampViewPositionHorizontal(left: Int, view: View): Int

    public abstract fun clampViewPositionVertical(top: Int, view: View): Int

    public open fun getViewHorizontalDragRange(child: View): Int {
        return   0
    }

    public open fun onIdleStateChanged() {
    }

    companion object {
        // Picks a random value from the closed range, also when it ends at Int.MAX_VALUE.
        @JvmStatic
        fun randomIntInRange(random: Random, range: IntRange): Int {
            // An empty range such as 5..4 has no value to pick, so it is rejected.
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: $range")
            }
            // Here last + 1 fits in an Int, so the exclusive upper bound works directly: 1..6
            // draws from nextInt(1, 7).
            return if (range.last < Int.MAX_VALUE) {
                random.nextInt(range.first, range.last + 1)
            } else if (range.first > Int.MIN_VALUE) {
                // Here last + 1 would overflow, so the window shifts down by one: 5..Int.MAX_VALUE
                // draws from 4 until Int.MAX_VALUE, then adds 1.
                random.nextInt(range.first - 1, range.last) + 1
            } else {
                // The range covers every Int, and nextInt() with no bounds returns any Int.
                random.nextInt()
            }
        }

        @JvmStatic
        fun emptyRangeMessage(start: Number, endExclusive: Number): String = "Random range is empty: [" + start + ", " + endExclusive + ")."
    }
}
