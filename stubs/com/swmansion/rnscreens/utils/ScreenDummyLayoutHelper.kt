// Stand-in for react-native-screens' dummy layout helper (an npm library, not on Maven): it is ready
// once there is an activity to build its layout in, and waits for the host to resume until then.
package com.swmansion.rnscreens.utils

import app.layout.LayoutCacheEntry
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import java.lang.ref.WeakReference

class ScreenDummyLayoutHelper : LifecycleEventListener {
    @JvmField var g: LayoutCacheEntry? = null
    @JvmField var h: WeakReference<ReactApplicationContext>? = null

    fun b(context: ReactApplicationContext): Boolean = context.hasCurrentActivity()

    override fun onHostResume() {
        val context = h?.get() ?: return
        if (b(context)) context.removeLifecycleEventListener(this)
    }

    override fun onHostPause() {}

    override fun onHostDestroy() {}

    companion object {
        @JvmField var k: WeakReference<ScreenDummyLayoutHelper>? = null
    }
}
