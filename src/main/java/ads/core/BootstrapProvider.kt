package ads.core

import app.collections.CoreComponentHolder
import app.dispatch4.DispatchHolder

/** The Mediator's task dispatcher, built once on the core's task scheduler. */
object BootstrapProvider {
    private var bootstrap: DispatchHolder? = null

    @JvmStatic
    fun provide(): DispatchHolder =
        bootstrap ?: DispatchHolder(CoreComponentHolder.coreComponent.taskScheduler()).also { bootstrap = it }
}
