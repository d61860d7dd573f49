/*
 * Animator listener that invalidates the shimmer drawable on every frame so it redraws. Both mode
 * values do exactly the same thing.
 */
package ir.tapsell.mediation.billboard

import android.animation.ValueAnimator

internal class DrawableInvalidator(
    val drawable: ShimmerDrawable,
    val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                drawable.invalidateSelf()
            }

            else -> {
                drawable.invalidateSelf()
            }
        }
    }
}
