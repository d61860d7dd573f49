/*
 * Base initializer for the legacy network. buildComponent stores the core component in the shared
 * CoreComponentHolder and returns a new LegacyComponent. initialize starts the Tapsell SDK with
 * the configured id, then reports the subclass's registry. The legacy component and adapters read
 * their context from that holder, so buildComponent has to run before they are created.
 */
package ir.tapsell.mediation.adapter.legacy

import adapters.AdapterRegistry
import android.app.Application
import android.content.Context
import core.CoreComponent
import app.collections.CoreComponentHolder
import app.adinit.InitResultHandler
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import ir.tapsell.sdk.Tapsell
import mediator.Mediator

/**
 * Initializes the legacy Tapsell SDK and reports the adapters built by [createAdapterRegistry].
 */
abstract class AbstractLegacyInitializer : AdapterInitializer<LegacyAdapter>() {

    override val adNetwork: AdNetwork.Name = AdNetwork.Name.Legacy

    override val componentType: Class<LegacyAdapter> = LegacyAdapter::class.java

    override fun buildComponent(
        core: CoreComponent,
        mediator: Mediator
    ): LegacyAdapter {
        // Set globally before anything else, because LegacyComponent.nativeAdapter and the
        // adapters created by LegacyInitializer cast this holder's value to get a context.
        CoreComponentHolder.coreComponent = core
        return LegacyComponent()
    }

    override fun initialize(
        context: Context,
        config: AdNetworkConfig,
        listener: InitResultHandler
    ) {

        // The as? cast yields null when applicationContext is not an Application, which leads to
        // reportFailure with the SDK left uninitialized.
        val application = context.applicationContext as? Application
        application?.let {
            Tapsell.initialize(it, config.id)
            // The registry is built only after Tapsell.initialize returns, so success is reported
            // only for an initialized SDK.
            val registry = createAdapterRegistry()
            listener.reportSuccess(registry)
        } ?: listener.reportFailure("Could not get application context needed to initialize.")

    }

    abstract fun createAdapterRegistry(): AdapterRegistry
}
