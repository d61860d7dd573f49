package listeners

import android.animation.ValueAnimator
import functions.Producer
import ir.tapsell.mediation.billboard.FadeAnimator

/** Keeps a FadeAnimator's progress at its animator's value and tells its owner to redraw. */
class FadeUpdateListener(
    private val fade: FadeAnimator,
    private val onUpdate: Producer<*>,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        fade.progress = animation.animatedValue as Float
        onUpdate.invoke()
    }
}
