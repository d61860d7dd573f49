/*
 * Wires the clock into the service locator: preInitialize first fetches the registered
 * CoreComponent and throws ComponentNotAvailableException if it is absent. Only then does it
 * register a SessionComponentFactory under "Clock". postInitialize does nothing.
 */
package ir.tapsell.clock

import di.CoreComponentHolder
import ad.bridge.ComponentInitializer
import app.storage.ServiceLocator
import android.content.Context
import ir.tapsell.core.internal.init.ComponentNotAvailableException
import core.CoreComponent

internal class ClockInitializer : ComponentInitializer() {
    @Throws(ComponentNotAvailableException::class)
    override fun preInitialize(context: Context) {
        CoreComponentHolder.coreComponent = ServiceLocator.get(CoreComponent::class.java)
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component " + "Core")
        ServiceLocator.register("Clock", SessionComponentFactory::class.java, SessionComponentFactory())
    }

    override fun postInitialize(context: Context) {}
}
