/*
 * Checks that an AdapterInitializer starts its network SDK only after the mediator applies that
 * network's config. NetworkInitializer records every config key it is started with and reports
 * success with an AdapterRegistry holding one rewarded adapter. The test runs preInitialize and
 * postInitialize and confirms that nothing has started yet. It then applies an Admob config and
 * waits for the deferred runner to become ready. Finally it reads availability from the mediator
 * for a registered ad type, an unregistered type and a network that got no config.
 */
package ir.tapsell.mediation.adnetwork

import adapters.AdapterContract
import adapters.AdapterRegistry
import adapters.BaseRewardedAdapter
import adapters.RewardedShowCallback
import adtypes.AdEventListener2
import android.app.Activity
import android.app.Application
import android.content.Context
import app.adinit.InitResultHandler
import app.collections.ConfigProvider
import core.CoreComponent
import holders.InstanceHolder
import ir.tapsell.TestSdk
import ir.tapsell.mediation.AvailableAdapterState
import ir.tapsell.mediation.MediationError
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import mediator.Mediator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import requests.AdRequestListener
import requests.RewardedAdRequest

/** A network's initializer starts its SDK only once the network's config is applied, then its adapters serve. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdapterInitializerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * An object, so the availability check can compare it directly with the adapter that the
     * registry hands back; load and show do nothing.
     */
    private object Rewarded : BaseRewardedAdapter() {
        override fun load(request: RewardedAdRequest, activity: Activity?, callback: AdRequestListener) {}
        override fun show(id: String, activity: Activity, callback: RewardedShowCallback) {}
    }

    private class NetworkInitializer : AdapterInitializer<AdapterContract>() {
        /**
         * Config keys in call order; the list stays empty until initialize runs.
         */
        val started = ArrayList<String>()
        override val adNetwork = AdNetwork.Name.Admob
        override val componentType = AdapterContract::class.java
        override fun buildComponent(core: CoreComponent, mediator: Mediator) = object : AdapterContract {}
        override fun initialize(context: Context, config: AdNetworkConfig, listener: InitResultHandler) {
            started += config.key
            // Only REWARDED is registered, so every other ad type of this network reads as
            // UNSUPPORTED_AD_TYPE.
            listener.reportSuccess(AdapterRegistry(adNetwork).apply { registerAdapter(AdEventListener2.REWARDED, Rewarded) })
        }
    }

    @Test
    fun adaptersServeOnceTheNetworkConfigIsApplied() {
        TestSdk.start(app)
        val manager = TestSdk.registerMediator()
        val initializer = NetworkInitializer()
        initializer.preInitialize(app)
        initializer.postInitialize(app)
        // Pre- and post-initialize alone must not start the SDK, because no config has been
        // applied yet.
        assertEquals(emptyList<String>(), initializer.started)

        ConfigProvider.getAdNetworkMediator().applyAdNetworks(listOf(AdNetworkConfig(AdNetwork.Name.Admob, "admob-key")))
        // Polls the DeferredRunner held as the second value of InstanceHolder.instance until it
        // reports ready; the assertions that follow rely on initialize having run by then.
        TestSdk.waitFor { (InstanceHolder.instance!!.second as app.support3.DeferredRunner).ready }
        assertEquals(listOf("admob-key"), initializer.started)
        assertEquals(Rewarded, (manager.getAvailability(AdNetwork.Name.Admob, AdEventListener2.REWARDED) as AvailableAdapterState).adapter)
        assertEquals(MediationError.UNSUPPORTED_AD_TYPE, manager.getAvailability(AdNetwork.Name.Admob, AdEventListener2.BANNER))
        // Legacy got no entry in applyAdNetworks, so it reads as NETWORK_DISABLED rather than as
        // an unsupported type.
        assertEquals(MediationError.NETWORK_DISABLED, manager.getAvailability(AdNetwork.Name.Legacy, AdEventListener2.REWARDED))
    }
}
