package ad.bridge

import android.content.Context

/**
 * A component's start-up. The Initializer calls preInitialize on the main thread while the app
 * starts, then postInitialize on the primary executor; [subComponents] follow their parent.
 */
abstract class ComponentInitializer {
    abstract fun preInitialize(context: Context)

    abstract fun postInitialize(context: Context)

    open val subComponents: List<ComponentDescriptor>
        get() = emptyList()
}
