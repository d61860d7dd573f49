package app.splash

import android.animation.Animator
import android.app.Activity
import org.devio.rn.splashscreen.a_2

class SplashAnimationListener : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {
        println("SplashScreen: Animation cancelled")
    }

    override fun onAnimationEnd(animation: Animator) {
        println("SplashScreen: Animation finished")
        // This is set whether or not the dismissal below runs. Animator also calls onAnimationEnd
        // after a cancel, so a cancelled animation still sets it.
        a_2.c = true
        if (a_2.e && a_2.d) {
            println("SplashScreen: Barrier passed → dismissing")
            (a_2.b?.get() as Activity?)?.let { activity ->
                activity.runOnUiThread(DismissRunnable(activity, 0))
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {
        println("SplashScreen: Animation started")
    }
}
