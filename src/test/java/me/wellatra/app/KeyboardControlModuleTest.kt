/*
 * Tests the React Native keyboard module against Robolectric's InputMethodManager shadow, which
 * records whether the soft input is showing. The module reaches its activity through the React
 * context, so a test calls onHostResume first. Without that call, showKeyboard has no effect.
 */
package me.wellatra.app

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.facebook.react.bridge.BridgeReactContext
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
class KeyboardControlModuleTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity, context
     * and module.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val context = BridgeReactContext(activity.application)
    private val module = KeyboardControlModule(context)
    private val keyboard = shadowOf(activity.getSystemService(InputMethodManager::class.java))

    @Test
    fun showsAndHidesTheKeyboardOfTheFocusedView() {
        val field = EditText(activity)
        activity.setContentView(field)
        shadowOf(activity).setCurrentFocus(field)
        // Makes the activity the context's current activity, which the module needs in order to
        // reach the focused view.
        context.onHostResume(activity)

        module.showKeyboard()
        // Show is checked after the main looper idles. Hide is checked without an idle, so it
        // takes effect at once.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(keyboard.isSoftInputVisible)

        module.hideKeyboard()
        assertFalse(keyboard.isSoftInputVisible)
    }

    @Test
    fun showsTheKeyboardWithNothingFocused() {
        context.onHostResume(activity)
        // The keyboard is shown even when no view has focus.
        module.showKeyboard()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(keyboard.isSoftInputVisible)
    }

    @Test
    fun doesNothingWithoutACurrentActivity() {
        module.showKeyboard()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(keyboard.isSoftInputVisible)
    }
}
