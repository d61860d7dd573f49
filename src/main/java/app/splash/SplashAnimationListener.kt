/*
 * Reacts to a splash animation's end by setting SplashScreen.c and, when SplashScreen.e and
 * SplashScreen.d are both true, running DismissRunnable on the UI thread of the activity held in
 * SplashScreen.b.
 */
package app.splash

import android.animation.Animator
import android.app.Activity
import org.devio.rn.splashscreen.SplashScreen

class SplashAnimationListener : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {
        println("SplashScreen: Animation cancelled")
    }

    override fun onAnimationEnd(animation: Animator) {
        println("SplashScreen: Animation finished")
        SplashScreen.c = true
        // If either flag is false, nothing is dismissed here, and a null SplashScreen.b or a null
        // result from its get() also skips it.
        if (SplashScreen.e && SplashScreen.d) {
            println("SplashScreen: Barrier passed → dismissing")
            (SplashScreen.b?.get() as Activity?)?.let { activity ->
                activity.runOnUiThread(DismissRunnable(activity, 0))
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {
        println("SplashScreen: Animation started")
    }
}
