package app.splash

import android.app.Activity
import org.devio.rn.splashscreen.SplashScreen

/** Takes the splash dialog down once its animation has ended and JavaScript is ready. */
class DismissRunnable(private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        if (!activity.isFinishing) SplashScreen.dialog?.dismiss()
        SplashScreen.dialog = null
    }
}
