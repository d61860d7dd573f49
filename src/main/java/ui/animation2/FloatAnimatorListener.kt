/*
 * Passes each frame's animated value, cast to Float, to target.setProgress.
 */
package ui.animation2

import android.animation.ValueAnimator

class FloatAnimatorListener(
    val target: AnimationProgress,
    val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Both branches do the same thing, so kind never changes the update.
        when (kind) {
            0 -> {
                this.target.setProgress(animation.animatedValue as Float)
            }

            else -> {
                this.target.setProgress(animation.animatedValue as Float)
            }
        }
    }
}
