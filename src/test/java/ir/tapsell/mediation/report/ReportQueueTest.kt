/*
 * Tests the mediation report queue: reports with a duplicate id are dropped, the queue is wiped
 * once it passes maxStoredReportsCount, and ReportPosterTask posts pending reports in chunks and
 * then removes them. @Before starts TestSdk with a limit of 3 and a chunk count of 2. It registers
 * the FILL label on the core Moshi, so Report.Fill can be written into request bodies. fill(id)
 * builds reports that differ only in their ids.
 */
package ir.tapsell.mediation.report

import app.media2.MediaCodecHelper
import android.app.Application
import org.robolectric.RuntimeEnvironment
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.collections.AdConfigLocator
import app.collections.CoreComponentHolder
import app.collections.ReportLocator
import app.storage.ServiceLocator
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import consent.ConsentStatus
import core.CoreComponent
import ir.tapsell.TestSdk
import ir.tapsell.clock.SessionComponentFactory
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.FillStatus
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.network.model.PrivacySettings
import ir.tapsell.mediation.tasks.ReportPosterTask
import ads.core.Durations
import mediator.Mediator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.MediationServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportQueueTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MediationServer().start()
    /**
     * The same key registers the server's zone, is set as mediationAppKey and looks up the posted
     * reports.
     */
    private val appKey = "0123456789abcdef01234567"

    @Before
    fun startMediator() {
        server.addZone(appKey, "zone-1", "REWARDED")
        TestSdk.start(app, """{"apiBaseUrl":"${server.url}","maxStoredReportsCount":3,"mediationReportRequestChunkCount":2}""")
        // What the Mediator's start sets: the core and clock it reads, its key, its registration and
        // the report types on the core's Moshi.
        val core = ServiceLocator.get(CoreComponent::class.java)!!
        CoreComponentHolder.coreComponent = core
        CoreComponentHolder.clockComponent = ServiceLocator.services["Clock"] as SessionComponentFactory
        ServiceLocator.mediationAppKey = appKey
        ServiceLocator.register("Mediator", Mediator::class.java, object : Mediator {
            override val adNetworkManager = ir.tapsell.mediation.AdNetworkManager(MediaCodecHelper(16))
            // The getter throws IllegalStateException if read; these tests never read it.
            override val networkComponent get() = error("unused")
        })
        core.moshiFactory.configure {
            (it as com.squareup.moshi.Moshi.Builder).add(
                PolymorphicJsonAdapterFactory.of(Report::class.java, "type").withSubtype(Report.Fill::class.java, "FILL")
            )
        }
        // Reset to null before the tests read ReportLocator.reportComponent.
        ReportLocator.reportInstance = null
        AdConfigLocator.repository = null
    }

    @After
    fun stop() = server.stop()

    /**
     * Fixed values apart from the ids: request "request-$id" and report id `id`, with a 120 ms
     * duration and a FILLED status.
     */
    private fun fill(id: String) = Report.Fill(
        "request-$id", "zone-1", "config", ConnectionType.Wifi, AdNetwork.Name.Admob, null,
        Durations.ofMillis(120), "waterfall", emptyList(), FillStatus.FILLED,
        PrivacySettings(ConsentStatus.UNKNOWN, true, null), Durations.now(), id
    )

    @Test
    fun aReportIsKeptOnceAndTheQueueIsWipedPastItsLimit() {
        val queue = ReportLocator.reportComponent
        queue.addReport(fill("1"))
        // The same id added twice is kept once, as the next line checks.
        queue.addReport(fill("1"))
        assertEquals(listOf("1"), queue.reports.map { it.id })
        queue.addReport(fill("2"))
        queue.addReport(fill("3"))
        // After "1", "2" and "3" the queue holds three reports, the limit. Adding "4" passes it,
        // so the earlier ones are wiped and only "4" is left.
        queue.addReport(fill("4"))
        assertEquals(listOf("4"), queue.reports.map { it.id })
    }

    @Test
    fun pendingReportsArePostedInChunksAndRemoved() {
        val queue = ReportLocator.reportComponent
        listOf("1", "2", "3").forEach { queue.addReport(fill(it)) }
        val result = TestListenableWorkerBuilder<ReportPosterTask>(app).build().startWork().get()
        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(listOf("1", "2", "3"), server.reports[appKey]!!.map { it.getString("id") }.sorted())
        // Three reports at two per chunk make two requests (2 + 1), so two sets of headers were
        // recorded.
        assertEquals(2, server.reportHeaders.size)
        // Each post sends the device's default time-zone id in a "Timezone" header.
        assertEquals(java.util.TimeZone.getDefault().id, server.reportHeaders[0]["Timezone"])
        assertEquals(emptyList<Report>(), queue.reports)
    }
}
