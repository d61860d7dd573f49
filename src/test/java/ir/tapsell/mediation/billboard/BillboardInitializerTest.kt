/*
 * Runs the Tapsell billboard network from start to fill. The SDK is started, and the stored
 * billboard config points the serve API at a local BillboardServer. The shared holders are
 * cleared, and the initializer named by the Tapsell descriptor is built by reflection and pre- and
 * post-initialized. After the mediator applies the network config, the test waits for an
 * interstitial adapter and loads one filled zone and one unfilled zone. It then checks the
 * answers, the request the server saw, the adapter's id map, the placement cache and the periodic
 * config-fetch work.
 */
package ir.tapsell.mediation.billboard

import adtypes.AdEventListener2
import android.app.Application
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.collections.ConfigProvider
import ir.tapsell.TestSdk
import ir.tapsell.mediation.AvailableAdapterState
import ir.tapsell.mediation.ad.request.AdNetworkFillResponse
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.adnetwork.adapter.init.AdapterInitializer
import ir.tapsell.mediation.adnetwork.config.AdNetworkConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import requests.AdRequestListener
import requests.InterstitialAdRequest
import services.TapsellStorage
import standin.BillboardServer
import utils.DispatcherHolder

/** The billboard network, started by the initializer its descriptor names, fills its zones from the (stand-in) ad server and keeps its config fetched. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillboardInitializerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BillboardServer().start().apply { zones["zone-1"] = "https://landing.example/app" }

    @After
    fun stop() = server.stop()

    @Test
    fun theNetworkLoadsAnAdAndAnswersNoFill() {
        TestSdk.start(app)
        // Written before initialization, so the config read at start already names the local
        // server and turns config updates on.
        TapsellStorage(app).putString("billboard-config", """{"serveApiBaseUrl":"${server.url}","configUpdateEnabled":true}""")
        // Clears the process-wide billboard holders, so this run builds them from the config above
        // instead of keeping ones from an earlier test.
        BillboardHolders.apply { billboardConfig = null; adSource = null; placementLoader = null; placementCache = null; adController = null }
        DispatcherHolder.instance = null
        val manager = TestSdk.registerMediator()
        val initializer = Class.forName(AdNetwork.Tapsell.descriptor.className).getDeclaredConstructor().newInstance() as AdapterInitializer<*>
        initializer.preInitialize(app)
        initializer.postInitialize(app)
        ConfigProvider.getAdNetworkMediator().applyAdNetworks(listOf(AdNetworkConfig(AdNetwork.Name.Tapsell, "app-1")))
        // Availability becomes AvailableAdapterState only after the network's initialize has
        // reported its registry.
        TestSdk.waitFor { manager.getAvailability(AdNetwork.Name.Tapsell, AdEventListener2.INTERSTITIAL) is AvailableAdapterState }
        val adapter = (manager.getAvailability(AdNetwork.Name.Tapsell, AdEventListener2.INTERSTITIAL) as AvailableAdapterState).adapter as InterstitialAdManager

        val answers = ArrayList<String>()
        // Builds one listener per request id; answers is locked because fill and failure callbacks
        // may arrive on other threads.
        val listener = { ids: List<String> -> object : AdRequestListener(ids) {
            override fun onAdFilled(id: String, responses: List<AdNetworkFillResponse>) { synchronized(answers) { answers += "$id filled" } }
            override fun onAdFailed(id: String, message: String, responses: List<AdNetworkFillResponse>) { synchronized(answers) { answers += "$id $message" } }
        } }
        adapter.load(InterstitialAdRequest(listOf("i-1"), "zone-1"), null, listener(listOf("i-1")))
        adapter.load(InterstitialAdRequest(listOf("i-2"), "zone-2"), null, listener(listOf("i-2")))
        // Waits for both answers; their order is not fixed, so the comparison below uses a set.
        TestSdk.waitFor { synchronized(answers) { answers.size == 2 } }

        // zone-2 has no ad on the server, so its load fails with the no-fill message instead of
        // filling.
        assertEquals(setOf("i-1 filled", "i-2 No ad available"), answers.toSet())
        // Both requests are INTERSTITIAL for app-1, so checking whichever the server recorded
        // first holds in either order.
        assertEquals(listOf("INTERSTITIAL", "app-1"), server.requests.first().let { listOf(it.getJSONObject("request").getString("type"), it.getString("appId")) })
        // Only the filled request leaves an entry mapping its request id to the billboard ad id.
        assertEquals(setOf("i-1"), adapter.adIdMap.keys)
        // The same ad id is the only key in the shared placement cache.
        assertEquals(adapter.adIdMap["i-1"], BillboardHolders.placements.placements.keys.single())
        // 'configUpdateEnabled' keeps the config fetched periodically.
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosForUniqueWork("billboard_config_fetch_task").get().single().state)
    }
}
