/*
 * Shows the splash dialog through SplashRunnable and checks that the end of its animation closes
 * the dialog only once SplashScreen.d is true. The main looper is idled after each step so posted
 * work runs.
 */
package app.splash

import android.animation.ValueAnimator
import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference
import me.wellatra.app.R
import org.devio.rn.splashscreen.SplashScreen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashTest {
    @Test
    fun theSplashGoesOnceItsAnimationHasEndedAndJavaScriptIsReady() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // SplashScreen's static fields are set by hand before the runnable runs: the activity held
        // weakly, e true and d false.
        SplashScreen.b = WeakReference(activity)
        SplashScreen.e = true
        SplashScreen.d = false
        SplashRunnable(R.style.SplashScreen_SplashTheme, R.id.lottie, 0, activity).run()
        val dialog = SplashScreen.dialog!!
        // With d still false, the animation's end leaves the dialog showing.
        SplashAnimationListener().onAnimationEnd(ValueAnimator())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)

        SplashScreen.d = true
        // Now that d is true, the same animation end closes the dialog.
        SplashAnimationListener().onAnimationEnd(ValueAnimator())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }
}
