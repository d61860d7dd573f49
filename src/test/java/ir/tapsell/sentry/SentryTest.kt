/*
 * Tests crash reporting from start to end. TestSdk.start brings the SDK up with a JSON config that
 * points at a local SentryServer, and the server collects the envelopes the SDK posts. One test
 * causes a real uncaught exception in SDK code, one logs an error through Log2, and one runs the
 * periodic report with an extra count provider. Each test waits for the server and then picks its
 * own envelope by content.
 */
package ir.tapsell.sentry

import android.app.Application
import app.storage.ServiceLocator
import ir.tapsell.TestSdk
import ir.tapsell.clock.SessionComponentFactory
import ntp.NtpSyncTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import report.SentryApi
import sentryserver.SentryServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SentryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new server is made for each test, started when it is built and stopped in stop.
     */
    private val server = SentryServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun anUncaughtExceptionFromTheSdkReachesTheEndpointWithItsStack() {
        // The config gives the envelope URL, a DSN that the envelope header must repeat, and ERROR
        // as the lowest level that is reported.
        TestSdk.start(app, """{"envelopeUrl":"${server.envelopeUrl}","dsn":"key@127.0.0.1/1","sentryLogLevel":"ERROR"}""")
        val clock = ServiceLocator.get(SessionComponentFactory::class.java)!!.getSession()
        // With the NTP service set to STOPPED, the next sync throws.
        clock.ntpService.state.set(NtpSyncTask.State.STOPPED)

        // The sync runs on a new thread, so its exception is uncaught on that thread. join returns
        // once the thread has ended.
        Thread { clock.sync() }.apply { start() }.join()

        // Only this thread's crash counts: work left running by an earlier test may report too.
        TestSdk.waitFor { server.envelopes.any { it.event.toString().contains("Service already shutdown") } }
        val envelope = server.envelopes.first { it.event.toString().contains("Service already shutdown") }
        assertEquals("key@127.0.0.1/1", envelope.header.getString("dsn"))
        assertEquals("event", envelope.itemHeader.getString("type"))
        val event = envelope.event
        assertEquals("error", event.getString("level"))
        assertTrue(event.getJSONObject("contexts").getJSONObject("device").has("memory_size"))
        // The first value is the thrown exception. Its frames run from oldest to newest, so the
        // last frame is the one that threw.
        val thrown = event.getJSONObject("exception").getJSONArray("values").getJSONObject(0)
        assertEquals("IllegalStateException", thrown.getString("type"))
        assertEquals("Service already shutdown", thrown.getString("value"))
        val frames = thrown.getJSONObject("stacktrace").getJSONArray("frames")
        val top = frames.getJSONObject(frames.length() - 1)
        assertEquals("app.tasks3.BackgroundTask", top.getString("module"))
        assertEquals("invoke", top.getString("function"))
    }

    @Test
    fun aLoggedErrorIsReportedAtItsOwnLevelAboveTheThreshold() {
        // With a WARN threshold an error log is reported, and the event keeps the log's own level,
        // error, rather than the threshold.
        TestSdk.start(app, """{"envelopeUrl":"${server.envelopeUrl}","sentryLogLevel":"WARN"}""")
        logging.Log2.error("Test", "level-check")

        TestSdk.waitFor { server.envelopes.any { it.event.toString().contains("level-check") } }
        assertEquals("error", server.envelopes.first { it.event.toString().contains("level-check") }.event.getString("level"))
    }

    @Test
    fun thePeriodicReportCarriesTheProvidersCounts() {
        // With a one-hour interval the report does not run by itself during the test, so
        // runPeriodicTask runs it directly.
        TestSdk.start(app, """{"envelopeUrl":"${server.envelopeUrl}","sentryReportEnabled":true,"sentryReportInterval":3600000}""")
        // The added provider's entries appear in the report's extra.
        SentryComponent.provideTracker().collector.providers.add(object : SentryApi {
            override fun getSessionCountMap() = mapOf("Ad Count" to 3)
        })

        TestSdk.runPeriodicTask(app, "tapsell_sentry_report")

        TestSdk.waitFor { server.envelopes.isNotEmpty() }
        val event = server.envelopes.single().event
        assertEquals("Sentry Report", event.getString("message"))
        assertEquals("info", event.getString("level"))
        assertEquals(3, event.getJSONObject("extra").getInt("Ad Count"))
        // single() shows that exactly one report went out, and the report says so with a
        // SentryReportCount of 1.
        assertEquals(1, event.getJSONObject("extra").getInt("SentryReportCount"))
    }
}
