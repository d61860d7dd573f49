package animation

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import functions.Producer

/**
 * A progress value of a billboard drawable that moves to each new target through the interpolator
 * (over 400 ms, as FadeAnimator fades), asking its drawable to redraw on every step.
 */
class SweepAnimation(interpolator: TimeInterpolator, private val onUpdate: Producer<*>) {
    var value: Float = 0f
        private set

    private val animator = ValueAnimator().apply {
        duration = 400L
        this.interpolator = interpolator
        addUpdateListener {
            value = it.animatedValue as Float
            onUpdate.invoke()
        }
    }

    /** Moves from the current value to [target]. */
    fun setValue(target: Float) {
        animator.cancel()
        animator.setFloatValues(value, target)
        animator.start()
    }
}
