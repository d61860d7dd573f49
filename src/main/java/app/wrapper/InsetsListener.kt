/*
 * Passes each insets dispatch to the holder's handleWindowInsets after wrapping it with v0_2.g and
 * screen, then returns the incoming insets unchanged.
 */
package app.wrapper

import android.view.View
import android.view.WindowInsets
import androidx.core.view.v0_2
import com.swmansion.rnscreens.b_2

class  InsetsListener (
    val screen: b_2,
    val wrapper: ScreenStackFragmentHolder): View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        wrapper.handleWindowInsets(v0_2.g(screen,insets))
        return insets
    }
}
