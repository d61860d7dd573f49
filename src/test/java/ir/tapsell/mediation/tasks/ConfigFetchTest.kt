/*
 * Runs the Mediator's fetch workers against local servers: the enabled ad networks' configs, the
 * zones' default waterfalls and a single zone's waterfall for one request, including a retry when
 * the zone is unknown. @Before points the legacy SDK at its own server and starts TestSdk. It
 * registers the response labels on the core Moshi and fills the holders. It builds one AdRegistry,
 * kept in `registry` and exposed as the Mediator's networkComponent, and the waterfall tests read
 * their results from it. Each test runs one worker directly.
 */
package ir.tapsell.mediation.tasks

import android.app.Application
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.collections.AdConfigLocator
import app.collections.ConfigProvider
import app.collections.CoreComponentHolder
import app.storage.ServiceLocator
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import core.CoreComponent
import holders.InstanceHolder
import ir.tapsell.TestSdk
import ir.tapsell.clock.SessionComponentFactory
import ir.tapsell.mediation.AdNetworkManager
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.AdOptions
import ir.tapsell.mediation.network.model.RawAdNetworkAdConfig
import ir.tapsell.mediation.network.model.WaterfallResponse
import mediator.Mediator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import registry.AdRegistry
import app.media2.MediaCodecHelper
import app.support3.DeferredRunner
import ir.tapsell.sdk.ServerUrlProvider
import legacyserver.LegacyAdServer
import standin.MediationServer

/** The Mediator's fetches from the stand-in: the enabled networks' configs and the zones' default waterfalls. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigFetchTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MediationServer().start()
    /** The legacy SDK, which the Legacy network's config starts, asks its own stand-in. */
    private val legacy = LegacyAdServer().start()
    private val appKey = "0123456789abcdef01234567"
    private lateinit var registry: AdRegistry

    @Before
    fun startMediator() {
        server.addZone(appKey, "zone-1", "REWARDED")
        // The legacy SDK asks this base URL.
        ServerUrlProvider.setBaseUrl(legacy.baseUrl)
        TestSdk.start(app, """{"apiBaseUrl":"${server.url}"}""")
        // What the Mediator's start sets: the parts it reads, its key, its types and its registration.
        val core = ServiceLocator.get(CoreComponent::class.java)!!
        // WaterfallResponse is told apart by "adType", and the other two bases by "jsonType". Only
        // the REWARDED and NATIVE subtypes are registered, and zone-1 is added as REWARDED.
        core.moshiFactory.configure {
            (it as Moshi.Builder).add(
                PolymorphicJsonAdapterFactory.of(WaterfallResponse::class.java, "adType")
                    .withSubtype(WaterfallResponse.Rewarded::class.java, "REWARDED")
            ).add(
                PolymorphicJsonAdapterFactory.of(RawAdNetworkAdConfig::class.java, "jsonType")
                    .withSubtype(RawAdNetworkAdConfig.Rewarded::class.java, "REWARDED")
            ).add(
                PolymorphicJsonAdapterFactory.of(AdOptions::class.java, "jsonType").withSubtype(AdOptions.Native::class.java, "NATIVE")
            )
        }
        CoreComponentHolder.coreComponent = core
        CoreComponentHolder.clockComponent = ServiceLocator.services["Clock"] as SessionComponentFactory
        ServiceLocator.mediationAppKey = appKey
        // Both are cleared before getAdConfigRepository and getAdNetworkMediator read them.
        AdConfigLocator.repository = null
        ConfigProvider.adNetworkMediator = null
        // Set before the Mediator below reads it with `!!`.
        InstanceHolder.instance = MediaCodecHelper(16)
        registry = AdRegistry(AdConfigLocator.getAdConfigRepository(), ads.core.ComponentContextFactory.getComponentRegistry())
        ServiceLocator.register("Mediator", Mediator::class.java, object : Mediator {
            override val adNetworkManager = AdNetworkManager(InstanceHolder.instance!!)
            // The same registry the tests read waterfalls from, so whatever the workers store
            // there is visible to them.
            override val networkComponent = registry
        })
    }

    @After
    fun stop() { server.stop(); legacy.stop() }

    @Test
    fun enabledNetworksAreStoredAndLetTheAdaptersStart() {
        val result = TestListenableWorkerBuilder<AdNetworksConfigRequestTask>(app).build().startWork().get()
        assertEquals(ListenableWorker.Result.success(), result)
        val names = listOf(AdNetwork.Name.Tapsell, AdNetwork.Name.Admob, AdNetwork.Name.Legacy)
        // Networks arrive in the order Tapsell, Admob, Legacy, and the mediator's store keeps the
        // same order.
        assertEquals(names, ConfigProvider.adNetworkConfigs.map { it.name })
        assertEquals(names, ConfigProvider.getAdNetworkMediator().store.map { it.name })
        // The DeferredRunner held first in InstanceHolder reports ready once the configs are
        // stored.
        assertTrue((InstanceHolder.instance!!.first as DeferredRunner).ready)
    }

    @Test
    fun defaultWaterfallsAreKeptByZone() {
        val result = TestListenableWorkerBuilder<DefaultWaterfallsRequestTask>(app).build().startWork().get()
        assertEquals(ListenableWorker.Result.success(), result)
        val waterfall = registry.waterfalls["zone-1"]!!
        // One entry per network, in the same order as the configs.
        assertEquals(listOf("tapsell-zone-1", "admob-zone-1", "legacy-zone-1"), waterfall.waterfall.map { it.zoneId })
    }

    @Test
    fun aZoneWaterfallIsFetchedForARequest() {
        // Zone, request id and request parameters are passed as worker input data.
        val input = workDataOf("zone_id" to "zone-1", "request_id" to "request-1", "request_params" to "a=1,b=2")
        val result = TestListenableWorkerBuilder<WaterfallUpdateTask>(app).setInputData(input).build().startWork().get()
        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(listOf("tapsell-zone-1", "admob-zone-1", "legacy-zone-1"), registry.waterfalls["zone-1"]!!.waterfall.map { it.zoneId })
    }

    @Test
    fun aFailedZoneFetchIsRetried() {
        // zone-2 was never added to the server, so the fetch fails, the worker asks to retry and
        // no waterfall is stored for it.
        val input = workDataOf("zone_id" to "zone-2", "request_id" to "request-1", "request_params" to "a=1")
        val result = TestListenableWorkerBuilder<WaterfallUpdateTask>(app).setInputData(input).build().startWork().get()
        assertEquals(ListenableWorker.Result.retry(), result)
        assertEquals(null, registry.waterfalls["zone-2"])
    }
}
