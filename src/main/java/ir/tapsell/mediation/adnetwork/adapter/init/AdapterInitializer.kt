package ir.tapsell.mediation.adnetwork.adapter.init

import adapters.AdapterContract
import app.adinit.InitResultHandler
import app.adinit.InitializeAdNetworkAction
import android.content.Context
import core.CoreComponent
import holders.InstanceHolder
import ad.bridge.ComponentInitializer
import ir.tapsell.core.internal.init.ComponentNotAvailableException
import ir.tapsell.mediation.AdNetworkDescriptors
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import app.storage.ServiceLocator
import mediator.Mediator
import app.media2.MediaCodecHelper
import app.support3.DeferredRunner

/**
 * This is a utility class to keep the similar init boilerplate in one
 * place, and not repeat them in other adapters.
 */
abstract class AdapterInitializer<T : AdapterContract> : ComponentInitializer() {

    abstract fun initialize(
        context: Context,
        config: AdNetworkConfig,
        listener: InitResultHandler
    )

    abstract fun buildComponent(
        core: CoreComponent,
        mediator: Mediator
    ): T

    lateinit var mediatorComponent: Mediator
    lateinit var component: T

    abstract val adNetwork: AdNetwork.Name

    /**
     * Core and Mediator must already be in ServiceLocator. Otherwise this throws before anything
     * is built, marked active or registered.
     */
    final override fun preInitialize(context: Context) {
        val coreComponent = ServiceLocator.get(CoreComponent::class.java)
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component Core")

        val mediator = ServiceLocator.get(Mediator::class.java)
            ?: throw ComponentNotAvailableException("Could not obtain Tapsell component Mediator")
        this.mediatorComponent = mediator

        // The network is only added to activeNetworks and registered under adNetwork.name after
        // buildComponent returns.
        this.component = buildComponent(coreComponent, mediator)
        AdNetworkDescriptors.activeNetworks.add(adNetwork)
        ServiceLocator.register(
            adNetwork.name,
            componentType,
            component
        )
    }

    abstract val componentType: Class<T>

    final override fun postInitialize(context: Context) {
        // Reading the lateinit property fails when preInitialize has not set it.
        mediatorComponent
        // The shared runners (MediaCodecHelper kind 16) are created on first use, and later initializers reuse the same
        // instance.
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = MediaCodecHelper(16)
        }
        val provider = InstanceHolder.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        // initialize runs later through InitializeAdNetworkAction, queued on the primary runner,
        // not inline here.
        (provider.first as DeferredRunner).runWhenReady(InitializeAdNetworkAction(this, context))
    }
}
