package cache

import com.facebook.react.bridge.ReactContext
import java.util.WeakHashMap

/** One per React context, made and kept by app.collections.ReactFileUtils.instanceFor. */
class ContextCache(val context: ReactContext) {
    companion object {
        /** The instances made so far; a context that is gone drops out. */
        @JvmField
        val instances = WeakHashMap<ReactContext, ContextCache>()
    }
}
