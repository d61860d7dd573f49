package common

import app.storage.ServiceLocator
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerRegistrar
import registry.RegistryHolder
import storage.StatefulScheduler
import tracking.AdRegistry

/** Makes a trigger registrar on the component's hub and the shared element registry, with its own scheduler. */
object TriggerRegistrarFactory {
    fun create(): TriggerRegistrar {
        val hub = (ServiceLocator.get(BillboardComponent::class.java)
            ?: throw TapsellException("Unable to get billboard component for timing")).stateNotifier
        val registry = RegistryHolder.instance ?: AdRegistry(hub).also { RegistryHolder.instance = it }
        return TriggerRegistrar(hub, registry, StatefulScheduler())
    }
}
