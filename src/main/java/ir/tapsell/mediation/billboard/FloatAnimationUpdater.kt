/*
 * Feeds each frame's float value into a CircularProgressDrawable, setting startAngle for code 0
 * and sweepAngle for any other code, then invalidates the drawable so it redraws.
 */
package ir.tapsell.mediation.billboard

import android.animation.ValueAnimator

class FloatAnimationUpdater(val owner: CircularProgressDrawable, val actionType: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (actionType) {
            0 -> {
                owner.startAngle = animator.animatedValue as Float
                owner.invalidateSelf()
            }
            else -> {
                owner.sweepAngle = animator.animatedValue as Float
                owner.invalidateSelf()
            }
        }
    }
}
