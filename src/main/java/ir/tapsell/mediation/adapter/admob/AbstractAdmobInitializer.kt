/*
 * Starts the AdMob SDK for the mediator and hands back an adapter registry that a subclass builds
 * once the SDK signals completion. The registry is requested only from inside that completion
 * callback. buildComponent publishes the core component to a shared holder before it creates the
 * adapter implementation.
 */
package ir.tapsell.mediation.adapter.admob

import adapters.AdapterRegistry

import android.content.Context

import app.adinit.InitResultHandler

import com.google.android.gms.ads.MobileAds

import core.CoreComponent

import app.collections.CoreComponentHolder

import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig

import mediator.Mediator

import app.collections.executeOnPrimary

abstract class AbstractAdmobInitializer : AdapterInitializer<AdmobAdapterContract>() {

    override val adNetwork = AdNetwork.Name.Admob

    override val componentType = AdmobAdapterContract::class.java

    override fun initialize(
        context: Context,
        config: AdNetworkConfig,
        listener: InitResultHandler
    ) {
        // The listener is not notified until MobileAds calls back, and the success report is
        // routed through executeOnPrimary instead of running directly in the callback.
        MobileAds.initialize(context) {
            executeOnPrimary { listener.reportSuccess(createAdapterRegistry()) }
        }
    }

    /**
     * Called only after SDK startup completes; subclasses build and fill the registry here.
     */
    abstract fun createAdapterRegistry(): AdapterRegistry

    override fun buildComponent(
        core: CoreComponent,
        mediator: Mediator
    ): AdmobAdapterContract {
        // AdmobInitializer.createAdapterRegistry reads the core holder (and the mediator, which
        // the base has set), so it must be assigned before it runs.
        CoreComponentHolder.coreComponent = core
        return AdmobAdapterImpl()
    }
}
