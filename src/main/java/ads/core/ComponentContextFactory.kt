package ads.core

import app.collections.CoreComponentHolder
import app.storage.ComponentRegistry

/** The remote config the Mediator's parts read. */
object ComponentContextFactory {
    @JvmStatic
    fun getComponentRegistry(): ComponentRegistry = CoreComponentHolder.coreComponent.tapsellConfig()
}
