/*
 * Dispatches animator callbacks by the type code. For type 0, only the end event acts: it logs and
 * runs the target. For any other type, both cancel and end pass the target, cast to a Lottie view,
 * to ResultHolder, with true on cancel and false on end. Start and repeat do nothing.
 */
package animation

import android.animation.Animator
import app.collections.AppLogger
import app.collections.ResultHolder
import com.airbnb.lottie.LottieAnimationView
import com.swmansion.worklets.a_2

/**
 * Animator listener shared by the screen flash view (type 0), which runs the
 * worklet callback once the animation ends, and by Lottie animation views.
 */
class ScreenFlashAnimatorListener(val target: Any, val type: Int) : Animator.AnimatorListener {

    private fun onCancelIgnored(animation: Animator) {}

    private fun onRepeatIgnored(animation: Animator) {}

    private fun onStartIgnored(animation: Animator) {}

    /**
     * Type 0 ignores cancellation, so a cancelled flash never runs its target; only a normal end
     * does.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            0 -> {}
            else -> ResultHolder.onAnimationFinished(target as LottieAnimationView, true)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                AppLogger.log("ScreenFlashView", "ScreenFlash#apply: onAnimationEnd")
                (target as a_2).run()
            }
            else -> ResultHolder.onAnimationFinished(target as LottieAnimationView, false)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
