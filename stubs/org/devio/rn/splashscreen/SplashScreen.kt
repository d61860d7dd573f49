// Stands in for the splash screen library org.devio.rn.splashscreen (npm only, not on Maven):
// the shared state of the splash that MainActivity and app.splash read and write.
package org.devio.rn.splashscreen

import android.app.Activity
import android.app.Dialog
import java.lang.ref.WeakReference

object SplashScreen {
    /** The splash dialog while it is shown. */
    @JvmField var dialog: Dialog? = null
    /** The activity the splash is shown over. */
    @JvmField var b: WeakReference<Activity>? = null
    /** The animation has ended. */
    @JvmField var c = false
    /** JavaScript is ready: the splash may go. */
    @JvmField var d = false
    /** The splash waits for both the animation and JavaScript before it goes. */
    @JvmField var e = false
}
