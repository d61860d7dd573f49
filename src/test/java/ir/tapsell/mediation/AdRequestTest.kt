/*
 * Drives interstitial requests through the static Tapsell API against a MediationServer and an
 * NtpServer started by the test. Each test starts the SDK with a config pointing at that server,
 * then runs the Mediator's network-config and default-waterfall tasks directly through
 * TestListenableWorkerBuilder instead of waiting for WorkManager. The Admob network is made to
 * return no fill through AdService, so the request walks the whole waterfall and rejects the
 * promise, after which the report work is released and the server's report checked. Two further
 * tests use FetchCallback with a short debounce and an invalid zone id.
 */
package ir.tapsell.mediation

import android.app.Application
import com.google.android.gms.ads.AdService
import org.robolectric.shadows.ShadowLog
import app.collections.AdConfigLocator
import app.collections.AdNetworkManagerHolder
import app.collections.AdRegistryHolder
import app.collections.AdRequestManagerHolder
import app.collections.ConfigProvider
import app.collections.ContextHelperHolder
import app.collections.FetchCallbackHolder
import app.collections.ReportLocator
import app.collections.ReportMediaCodecHolder
import app.collections.RequestManagerHolder
import app.collections.RequestStateTrackerHolder
import holders.InstanceHolder
import ir.tapsell.clock.NtpConfig
import ntpserver.NtpServer
import org.junit.Before
import slots.ManifestInfoProviderSlot
import slots.ManifestInfoSlot
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.support3.Duration
import com.facebook.react.bridge.Promise
import ir.tapsell.TestSdk
import ir.tapsell.mediation.adnetwork.AdNetwork
import logging.Log2
import logging.LogEvent
import logging.Logger2
import ir.tapsell.mediation.tasks.AdNetworksConfigRequestTask
import ir.tapsell.mediation.tasks.DefaultWaterfallsRequestTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.MediationServer
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** Ads requested through the static API: the zone's waterfall walked network by network, and what reaches the promise. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdRequestTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started with each test instance and stopped in stop.
     */
    private val server = MediationServer().start()
    /** The manifest's app key. */
    private val appKey = "00000000-0000-0000-0000-000000000000"
    private val zone = "5f0c9a1b2c3d4e5f60718293"
    private val answers = CopyOnWriteArrayList<String>()
    /**
     * Each call on this promise is recorded as its method name followed by its arguments, with
     * Throwables replaced by their message; a reject with "Failed to request ad: {…}" is recorded
     * as "reject Failed to request ad: {…}".
     */
    private val promise = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Promise::class.java)) { _, m, a ->
        answers += "${m.name} ${a.orEmpty().joinToString { (it as? Throwable)?.message ?: it.toString() }}"
    } as Promise

    /**
     * Gives the Mediator's clock sync on start a host to ask.
     */
    private val ntp = NtpServer().start()

    /** The Mediator's parts as a fresh process holds them; its clock synced against the NTP stand-in. */
    @Before
    fun freshMediator() {
        // Nulling the holders makes the next start build every part anew rather than reuse one
        // left by an earlier test.
        RequestManagerHolder.instance = null; RequestStateTrackerHolder.instance = null; AdNetworkManagerHolder.instance = null
        AdRegistryHolder.instance = null; ContextHelperHolder.instance = null; AdRequestManagerHolder.instance = null
        FetchCallbackHolder.instance = null; ReportMediaCodecHolder.instance = null; InstanceHolder.instance = null
        AdConfigLocator.repository = null; ManifestInfoSlot.instance = null; ManifestInfoProviderSlot.instance = null
        ConfigProvider.adNetworkMediator = null
        ReportLocator.reportInstance = null
        NtpConfig.ntpServers.run { clear(); add(ntp.host) }
    }

    @After
    fun stop() {
        server.stop()
        ntp.stop()
    }

    @Test
    fun anInterstitialRequestWalksTheZonesWaterfallToNoFillAndReportsIt() {
        // The SDK started as the app does, the zone's networks and waterfall fetched as the Mediator's sync tasks do.
        server.addZone(appKey, zone, "INTERSTITIAL")
        // A bulk count of 1 lets this test's single report be enough for the report work to be
        // enqueued.
        TestSdk.start(app, """{"apiBaseUrl":"${server.url}","mediationReportBulkCount":1}""")
        // Networks config first, waterfalls second: the waterfall task runs against the networks
        // fetched here.
        TestListenableWorkerBuilder<AdNetworksConfigRequestTask>(app).build().startWork().get()
        TestListenableWorkerBuilder<DefaultWaterfallsRequestTask>(app).build().startWork().get()
        // AdService keeps this failure setting in static state, so the finally below resets it
        // even when the wait times out.
        AdService.failLoads("admob-$zone", AdService.ERROR_CODE_NO_FILL, "No fill.")
        try {
            Tapsell.requestInterstitialAd(zone, promise)
            TestSdk.waitFor { answers.isNotEmpty() }
        } finally {
            AdService.fillLoads("admob-$zone")
        }
        // The errors of the networks whose SDKs are in (AdMob's; the legacy SDK's once its start has run).
        assertTrue(answers.toString(), answers.single().startsWith("reject Failed to request ad: {") && "Admob=No fill." in answers.single())
        val walk = RequestManagerHolder.instance!!.waterfalls.values.single()
        // The waterfall is walked in the server's order, and each of its entries ends in
        // FailedState.
        assertEquals(listOf("Tapsell", "Admob", "Legacy").map { "$it FailedState" }, walk.entries.map { "${it.name} ${it.state::class.simpleName}" })
        // The fill report, posted by the report task once the network is up.
        val report = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("mediation_report_task").get() }
        TestSdk.waitFor { report().isNotEmpty() }
        // The report work waits for its constraints, such as network, which the test driver marks
        // met.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(report().single().id)
        TestSdk.waitFor { report().single().state.isFinished }
        val sent = server.reports[appKey]!!.single()
        // The posted report names the zone and a FAILURE result.
        assertEquals(listOf(zone, "FAILURE"), listOf(sent.getString("zoneId"), sent.getString("result")))
    }

    @Test
    fun aRequestMadeBeforeTheDefaultWaterfallsArriveWaitsForThem() {
        server.addZone(appKey, zone, "INTERSTITIAL")
        TestSdk.start(app, """{"apiBaseUrl":"${server.url}"}""")
        TestListenableWorkerBuilder<AdNetworksConfigRequestTask>(app).build().startWork().get()
        AdService.failLoads("admob-$zone", AdService.ERROR_CODE_NO_FILL, "No fill.")
        try {
            Tapsell.requestInterstitialAd(zone, promise)
            // The pause lets the request start while no default waterfall exists; it answers only
            // after the task below supplies one.
            Thread.sleep(500)
            TestListenableWorkerBuilder<DefaultWaterfallsRequestTask>(app).build().startWork().get()
            TestSdk.waitFor { answers.isNotEmpty() }
        } finally {
            AdService.fillLoads("admob-$zone")
        }
        assertTrue(answers.toString(), answers.single().startsWith("reject Failed to request ad: {"))
    }

    @Test
    fun anInvalidZoneIdIsLoggedAndDropped() {
        val requested = CopyOnWriteArrayList<String>()
        TestSdk.start(app, """{"apiBaseUrl":"${server.url}"}""")
        Log2.loggers.add(object : Logger2 {
            override fun dispatch(event: LogEvent) { requested += event.message }
        })
        // The id fails validation, so the request is logged twice under tag "Tapsell" and dropped.
        Tapsell.requestInterstitialAd("not-a-zone", promise)
        Thread.sleep(500)
        assertEquals(listOf("Invalid Zone Id were received for not-a-zone",
            "Invalid parameters were received for interstitial ad request api. The call will be ignored."),
            ShadowLog.getLogsForTag("Tapsell").map { it.msg }.filter { it.startsWith("Invalid") })
        // Neither the promise nor any log message about a request may appear, so the combined list
        // must be empty.
        assertEquals(emptyList<String>(), answers + requested.filter { "request" in it })
    }

    @Test
    fun aBurstOfRequestsForOneZoneRequestsOnce() {
        // A 50 ms debounce, so the 400 ms pause below is long enough for every pending call to
        // fire.
        val settings = TestSdk.settings("adRequestDebounceTime" to Duration(50, TimeUnit.MILLISECONDS))
        val handler = FetchCallback(Any(), settings)
        val requested = CopyOnWriteArrayList<String>()
        // Three calls for zone-1 within the debounce window collapse into one request; zone-2 is
        // debounced on its own.
        repeat(3) { handler.requestAd("zone-1") { _: Boolean -> requested.add("zone-1") } }
        handler.requestAd("zone-2") { _: Boolean -> requested.add("zone-2") }
        Thread.sleep(400)
        assertEquals(listOf("zone-1", "zone-2"), requested.sorted())
        // After firing, each zone's entry is removed, leaving consumer empty.
        assertTrue((handler.consumer as Map<*, *>).isEmpty())
    }
}
