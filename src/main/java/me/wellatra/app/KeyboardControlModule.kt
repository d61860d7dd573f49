/*
 * Exposes two React Native methods, under the module name KeyboardControl, that hide or show the
 * soft keyboard for the current activity. Both methods look up the activity when they are called
 * and do nothing if none is attached. Hiding also needs a focused view, while showing falls back
 * to the window's decor view.
 */
package me.wellatra.app

import android.content.Context
import android.view.inputmethod.InputMethodManager

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class KeyboardControlModule(
        private val reactContext: ReactApplicationContext
    ) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "KeyboardControl"
    }

    @ReactMethod
    fun hideKeyboard() {
        val activity = reactContext.currentActivity ?: return

        // Получаем текущий сфокусированный вид
        val currentFocusView = activity.currentFocus
        if (currentFocusView != null) {
            // Получаем InputMethodManager и скрываем клавиатуру
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flags 0 means no hide restriction, so the keyboard is hidden even if it was shown
            // explicitly.
            inputMethodManager.hideSoftInputFromWindow(currentFocusView.windowToken, 0)
        }
    }

    @Suppress("DEPRECATION")
    @ReactMethod
    fun showKeyboard() {
        // Получаем текущую активити из контекста
        val activity = reactContext.currentActivity ?: return

        // Получаем InputMethodManager и показываем клавиатуру
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Получаем текущий сфокусированный вид или корневой вид окна
        val currentFocusView  = activity.currentFocus ?: activity.window.decorView
        // Posting delays the request until the view's message queue runs it, after pending layout.
        // SHOW_FORCED is deprecated, which is why the method suppresses the warning.
        currentFocusView .post { inputMethodManager.showSoftInput(currentFocusView, InputMethodManager.SHOW_FORCED) }
    }
}
