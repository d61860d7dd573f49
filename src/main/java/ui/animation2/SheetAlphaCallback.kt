/*
 * Fades the dimming view as a bottom sheet slides between two detents. start and end hold the
 * sheet fractions of the largest undimmed detent and of the next one. They are set at construction
 * and set again whenever dragging or settling begins. onSlide maps the slide offset inside that
 * range to a fraction of a ValueAnimator running from 0 to maxAlpha. The animator's listener
 * writes that value to the view's alpha.
 */
package ui.animation2

import androidx.core.math.MathUtils.clamp
import android.animation.ValueAnimator
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.swmansion.rnscreens.Screen

/**
 * Animates the alpha of the dimming view while the sheet slides between the largest
 * undimmed detent and the next one.
 */
class SheetAlphaCallback(
    val screen: Screen,
    viewToAnimate: DimmingView,
    maxAlpha: Float
) : BottomSheetCallback() {

    val view: View = viewToAnimate
    val animator: ValueAnimator

    /**
     * start and end bound the fade as sheet fractions, and mid is their span, used as the divisor
     * in onSlide.
     */
    var start: Float
    var end: Float
    var mid: Float

    // Sheet fraction of the given detent index, or -1 when there is none.
    fun detentFraction(index: Int): Float {
        // Only 1 to 3 detents are mapped. With 3, the middle one reads halfExpandedRatio and requires
        // sheetBehavior to be non-null.
        return when (screen.sheetDetents.a.size) {
            1 -> when (index) {
                0 -> 1.0f
                else -> -1.0f
            }

            2 -> when (index) {
                0 -> 0.0f
                1 -> 1.0f
                else -> -1.0f
            }

            3 -> when (index) {
                0 -> 0.0f
                1 -> screen.sheetBehavior!!.halfExpandedRatio
                2 -> 1.0f
                else -> -1.0f
            }

            else -> -1.0f
        }
    }

    override fun onStateChanged(view: View, i: Int) {
        // The bounds are refreshed at the start of each drag or settle, so the slide mapping uses
        // the current detents.
        if (i == BottomSheetBehavior.STATE_DRAGGING || i == BottomSheetBehavior.STATE_SETTLING) {
            this.start = this.detentFraction(screen.sheetLargestUndimmedDetentIndex)
            this.end = this.detentFraction(
                clamp(
                    this.screen.sheetLargestUndimmedDetentIndex + 1,
                    0,
                    this.screen.sheetDetents.a.size - 1
                )
            )

            this.mid = this.end - this.start
        }
    }

    override fun onSlide(view: View, v: Float) {
        // The strict bounds skip the division when mid is 0, as happens when the largest undimmed
        // detent is the last one. With 3 detents, halfExpandedRatio 0.5 and index 0, an offset of
        // 0.25 gives a fraction of 0.25/0.5 = 0.5.
        if (this.start < v && this.end > v) {
            this.animator.setCurrentFraction(
                (v - this.start) / this.mid
            )
        }
    }

    init {
        this.start = this.detentFraction(screen.sheetLargestUndimmedDetentIndex)
        this.end = this.detentFraction(
            clamp(
                this.screen.sheetLargestUndimmedDetentIndex + 1,
                0,
                this.screen.sheetDetents.a.size - 1
            )
        )

        this.mid = this.end - this.start

        this.animator = ValueAnimator.ofFloat(0.0f, maxAlpha).apply {
            // Within this class the animator is only moved by setCurrentFraction in onSlide. Each
            // move reaches the kind 0 listener, which sets view.alpha.
            this.duration = 1L
            this.addUpdateListener(SwitchingAnimatorListener(this@SheetAlphaCallback, 0))
        }
    }
}
