package cache

import com.facebook.react.bridge.ReactContext
import java.util.WeakHashMap

/** One per React context, made and kept by app.collections.ReactFileUtils.instanceFor; it keeps no reference to the context. */
class ContextCache(context: ReactContext) {
    companion object {
        /** The instances made so far; a context that is gone drops out. */
        @JvmField
        val instances = WeakHashMap<ReactContext, ContextCache>()
    }
}
