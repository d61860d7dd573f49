package common

import app.storage.ServiceLocator
import ir.tapsell.mediation.adapter.legacy.AdStateStore
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerRegistrar
import registry.RegistryHolder
import storage.StatefulScheduler
import tracking.AdRegistry
import utils.AdStateStoreHolder

/** Makes a trigger registrar on the component's hub, the shared element registry and the shared store of the ads' video elements, with its own scheduler. */
object TriggerRegistrarFactory {
    fun create(): TriggerRegistrar {
        val hub = (ServiceLocator.get(BillboardComponent::class.java)
            ?: throw TapsellException("Unable to get billboard component for timing")).stateNotifier
        val registry = RegistryHolder.instance ?: AdRegistry(hub).also { RegistryHolder.instance = it }
        return TriggerRegistrar(hub, registry, AdStateStoreHolder.instance ?: AdStateStore(hub).also { AdStateStoreHolder.instance = it }, StatefulScheduler())
    }
}
