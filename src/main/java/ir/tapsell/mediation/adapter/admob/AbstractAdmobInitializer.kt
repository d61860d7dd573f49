package ir.tapsell.mediation.adapter.admob

import adapters.AdapterRegistry

import android.content.Context

import callbacks.ProviderCallback

import com.google.android.gms.ads.MobileAds

import components.CoreComponent

import holders.ComponentHolder

import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig

import mediator.Mediator

import utils.executeOnPrimary

abstract class AbstractAdmobInitializer : AdapterInitializer<AdmobAdapterContract>() {

    override val adNetwork = AdNetwork.Name.Admob

    override val componentType = AdmobAdapterContract::class.java

    override fun initialize(
        context: Context,
        config: AdNetworkConfig,
        listener: ProviderCallback
    ) {
        // The completion callback is relayed through executeOnPrimary, so the listener never runs
        // directly on the thread MobileAds uses.
        MobileAds.initialize(context) {
            executeOnPrimary { listener.onAdapterInitialized() }
        }
    }

    abstract fun createAdapterRegistry(): AdapterRegistry

    override fun buildComponent(
        core: CoreComponent,
        mediator: Mediator
    ): AdmobAdapterContract {
        // AdmobInitializer.createAdapterRegistry reads both holders, so they must be assigned
        // before it runs.
        ComponentHolder.coreComponent = core
        ComponentHolder.mediatorComponent = mediator
        return AdmobAdapterImpl()
    }
}
