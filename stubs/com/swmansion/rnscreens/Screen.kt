// Stands in for react-native-screens' screen view (the library's Android code is not served): the view
// a native screen is, with the React event dispatcher its events go out on.
package com.swmansion.rnscreens

import android.content.Context
import android.widget.FrameLayout
import com.facebook.react.uimanager.events.EventDispatcher

open class Screen(context: Context) : FrameLayout(context) {
    @JvmField var reactEventDispatcher: EventDispatcher? = null
}
