package app.splash

import android.app.Activity
import android.app.Dialog
import com.airbnb.lottie.LottieAnimationView
import me.wellatra.app.R
import org.devio.rn.splashscreen.SplashScreen

/** Shows the splash: a dialog in the splash theme whose Lottie view plays raw/splash over the app. */
class SplashRunnable(
    private val themeResId: Int,
    private val lottieId: Int,
    private val kind: Int,
    private val activity: Activity,
) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        val dialog = Dialog(activity, themeResId)
        dialog.setContentView(R.layout.launch_screen)
        dialog.setCancelable(false)
        dialog.findViewById<LottieAnimationView>(lottieId)!!.addAnimatorListener(SplashAnimationListener())
        SplashScreen.dialog = dialog
        dialog.show()
    }
}
