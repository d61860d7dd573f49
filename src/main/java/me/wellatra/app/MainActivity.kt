/*
 * Hosts the React Native root component named wellatra and starts a Lottie splash screen when it
 * is created. The fragment factory must be set before the base onCreate runs. getIntent never
 * returns null, and onNewIntent stores each new intent so later getIntent calls see it.
 */
package me.wellatra.app

import android.content.Intent
import android.os.Bundle

import app.splash.SplashRunnable
import org.devio.rn.splashscreen.SplashScreen
import screens.ScreenFragmentFactory

import com.facebook.react.ReactActivity

import java.lang.ref.WeakReference

class MainActivity : ReactActivity() {
    override fun getMainComponentName() = "wellatra"

    /**
     * Returns the intent passed to the activity, or a MAIN intent if there is none.
     */
    override fun getIntent(): Intent {
        val intent: Intent? = super.getIntent()
        return intent ?: Intent(Intent.ACTION_MAIN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        supportFragmentManager.fragmentFactory = ScreenFragmentFactory()
        // Passing null discards the saved bundle, so no saved fragment state is restored into the
        // factory-built fragments.
        super.onCreate(null)

        // Show the Lottie splash screen
        val themeResId = R.style.SplashScreen_SplashTheme
        val lottieId = R.id.lottie
        SplashScreen.b = WeakReference(this)
        SplashScreen.e = true
        SplashScreen.c = false
        SplashScreen.d = false
        runOnUiThread(SplashRunnable(themeResId, lottieId, 0, this))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without this, getIntent would keep returning the intent the activity was first started
        // with.
        setIntent(intent)
    }
}
