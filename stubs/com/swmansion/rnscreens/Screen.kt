// Stands in for react-native-screens' screen view (the library's Android code is not served): the view
// a native screen is, with the React event dispatcher its events go out on.
package com.swmansion.rnscreens

import android.content.Context
import android.widget.FrameLayout
import com.facebook.react.uimanager.events.EventDispatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior

open class Screen(context: Context) : FrameLayout(context) {
    @JvmField var reactEventDispatcher: EventDispatcher? = null
    // the bottom sheet's detents, its behaviour and the largest detent index left undimmed
    @JvmField var sheetDetents: SheetDetents = SheetDetents(emptyList())
    @JvmField var sheetBehavior: BottomSheetBehavior<Screen>? = null
    @JvmField var sheetLargestUndimmedDetentIndex: Int = -1
}
