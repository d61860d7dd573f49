/*
 * Drives the billboard's background work against a local server: posting events in chunks,
 * retrying a failed post, storing the fetched config, and calling a callback URL and then posting
 * its report. @Before starts TestSdk and stores a billboard config that points both APIs at the
 * server with a chunk count of 2. It also clears the shared holders, adds the billboard's types to
 * the core Moshi and registers the component. Tests either run a worker directly with
 * TestListenableWorkerBuilder or let the code enqueue unique or tagged work. They then mark its
 * constraints met through the WorkManager test driver and poll with TestSdk.waitFor.
 */
package ir.tapsell.mediation.billboard.tasks

import android.app.Application
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.collections.TelephonyHolder
import app.storage.ServiceLocator
import components.BillboardComponents
import ir.tapsell.TestSdk
import ir.tapsell.mediation.billboard.BillboardComponent
import ir.tapsell.mediation.billboard.BillboardComponentImpl
import ir.tapsell.mediation.billboard.BillboardHolders
import ir.tapsell.mediation.billboard.EventDispatcher2
import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.callback.CallbackReporter
import ir.tapsell.mediation.billboard.ad.event.ClickRecordTask
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.ad.event.ImpressionRecordTask
import ir.tapsell.mediation.billboard.network.model.billboardTypes
import keys.AppKey
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tracking.AdRegistry
import services.TapsellStorage
import standin.BillboardServer
import tasks.BillboardTasks
import utils.DispatcherHolder

/** The billboard's ad events and callback URLs reach the (stand-in) server through their workers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillboardTasksTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BillboardServer().start()

    @Before
    fun startBillboard() {
        TestSdk.start(app)
        TapsellStorage(app).putString("billboard-config", """{"eventApiBaseUrl":"${server.url}","serveApiBaseUrl":"${server.url}","eventRequestChunkCount":2}""")
        BillboardHolders.apply { billboardConfig = null; dispatcher = null; eventNetwork = null; onboardAds = null; eventRecorder = null; adSource = null }
        BillboardComponents.instance = null
        DispatcherHolder.instance = null
        TelephonyHolder.instance = null
        // Without the billboard's labels, Event and Callback objects could not be serialized with
        // the "type" field the server reads back.
        BillboardHolders.core.moshiFactory.configure { b: com.squareup.moshi.Moshi.Builder -> b.billboardTypes() }
        ServiceLocator.register("Tapsell", BillboardComponent::class.java, BillboardComponentImpl())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun recordedEventsArePostedInChunksAndRemoved() {
        val events = BillboardHolders.events
        val click = Event.Click("ad-1", elementTag = "button")
        // Four record calls, one of them a second record of the same click object.
        ImpressionRecordTask(events, Event.Impression("ad-1")).invoke()
        ClickRecordTask(events, click).invoke()
        ClickRecordTask(events, click).invoke()
        ImpressionRecordTask(events, Event.Impression("ad-2")).invoke()

        // Runs the poster worker in place; get() blocks until it finishes.
        val result = TestListenableWorkerBuilder<EventPosterTask>(app).build().startWork().get()

        assertEquals(ListenableWorker.Result.success(), result)
        // Only three events arrive, so the repeated click was kept once. The list is sorted
        // because the order across chunks is not fixed.
        assertEquals(listOf("CLICK", "IMPRESSION", "IMPRESSION"), server.events.map { it.getString("type") }.sorted())
        assertEquals(emptyList<Event>(), events.pendingEvents)
    }

    @Test
    fun aFailedPostIsRetriedOnWorkManager() {
        val events = BillboardHolders.events
        // The pending event is recorded asynchronously, hence the wait on the next line.
        EventDispatcher2(events, 1)("ad-1")
        TestSdk.waitFor { events.pendingEvents.size == 1 }
        server.failPosts = true
        EventDispatcher2(events, 0)(true)
        // A lambda, so each call re-queries the latest WorkInfo; single() requires exactly one
        // work under that unique name.
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("billboard_event_post_task").get().single() }
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // The first run hits failPosts, so the work goes back to ENQUEUED with one attempt
        // counted, and the event stays pending.
        driver.setAllConstraintsMet(work().id)
        TestSdk.waitFor { work().runAttemptCount == 1 && work().state == WorkInfo.State.ENQUEUED }
        assertEquals(1, events.pendingEvents.size)

        server.failPosts = false
        // The retry waits on its delay, so the delay and the constraints are both marked met
        // before the second attempt runs.
        driver.setInitialDelayMet(work().id)
        driver.setAllConstraintsMet(work().id)
        TestSdk.waitFor { work().state == WorkInfo.State.SUCCEEDED }
        // A single "ad-1" shows that the failed attempt left nothing on the server.
        assertEquals(listOf("ad-1"), server.events.map { it.getString("suggestionId") })
        assertEquals(0, events.pendingEvents.size)
    }

    @Test
    fun theConfigFetchStoresTheBillboardConfig() {
        // The server's configs map is keyed by this app key.
        AppKey.value = "app-1"
        server.configs["app-1"] = JSONObject().put("eventRequestChunkCount", 5)
        BillboardHolders.tasks.scheduleTaskWithOptions(BillboardTasks.configSync)
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("billboard_one_time_config_fetch_task").get().single() }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work().id)
        TestSdk.waitFor { work().state == WorkInfo.State.SUCCEEDED }

        // Both the in-memory config and the stored JSON now hold 5, replacing the 2 written in
        // @Before.
        assertEquals(5, BillboardHolders.config.getInt("eventRequestChunkCount", 0))
        assertEquals(5, JSONObject(TapsellStorage(app).getString("billboard-config", "")).getInt("eventRequestChunkCount"))
    }

    @Test
    fun aCallbackUrlIsCalledAndItsReportPosted() {
        val reporter = CallbackReporter(BillboardHolders.notifier, AdRegistry(BillboardHolders.notifier), BillboardHolders.ads, null, BillboardHolders.tasks)
        // The callback URL points at this server, so the call shows up in server.callbacks.
        CallbackReporter.enqueueReport(reporter, "ad-1", Callback.Click("click", "${server.url}callback/click?ad=ad-1", 3, true, false))
        // The work's tag joins the suggestion id and the callback tag with "~".
        val work = { WorkManager.getInstance(app).getWorkInfosByTag("ad-1~click").get().single() }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work().id)
        TestSdk.waitFor { work().state == WorkInfo.State.SUCCEEDED }
        assertEquals(listOf("/callback/click?ad=ad-1"), server.callbacks)

        // A second worker posts the callback's outcome as a report.
        val result = TestListenableWorkerBuilder<CallbackReportPosterTask>(app).build().startWork().get()

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(listOf("ad-1", "click", true), server.reports.single().let { listOf(it["suggestionId"], it["tag"], it["success"]) })
        // The stored callback reports are emptied once posted.
        assertEquals(0, BillboardComponents.components.callbackReports.size)
    }
}
