/*
 * Tests session tracking through the activity lifecycle. A resume starts a numbered session. A
 * pause queues the unique end-detector work, which ends the session if it runs. A resume before it
 * runs cancels it. start() brings up the SDK and subscribes to the session cache's start and end
 * streams. Session numbers are checked both in the events and in the stored tapsell_store
 * preference.
 */
package ir.tapsell.session

import android.app.Activity
import android.app.Application
import androidx.work.WorkInfo
import androidx.work.WorkManager
import di.SessionProviderCache
import extensions.observe
import ir.tapsell.TestSdk
import ir.tapsell.sentry.SentryComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import sentryserver.SentryServer
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = SentryServer().start()
    /**
     * Copy-on-write lists, because observers may add to them from other threads while the test
     * reads them.
     */
    private val starts = CopyOnWriteArrayList<Any?>()
    private val ends = CopyOnWriteArrayList<Any?>()

    @After
    fun stop() = server.stop()

    /**
     * The subscriptions are made after TestSdk.start because the cache instance must exist by
     * then; the !! fails if it does not.
     */
    private fun start(config: String = "{}") = TestSdk.start(app, config).also {
        SessionProviderCache.instance!!.sessionStartEvents.observe { starts.add(it) }
        SessionProviderCache.instance!!.endEvents.observe { ends.add(it) }
    }

    /**
     * Blocks on the future for the unique work's infos. The list is empty until a pause queues the
     * detector.
     */
    private fun endDetector() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("tapsell_session_end_detector").get()

    /**
     * Returns -1 while nothing is stored, so a value of 0 proves that the first session was saved.
     */
    private fun storedNumber() = app.getSharedPreferences("tapsell_store", 0).getInt("user_session_number", -1)

    @Test
    fun aResumeStartsTheFirstSessionAndStoresItsNumber() {
        start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup()

        TestSdk.waitFor { starts.isNotEmpty() }
        assertEquals(0, (starts.single() as SessionStart).sessionNum)
        TestSdk.waitFor { storedNumber() == 0 }

        activity.pause()
        TestSdk.waitFor { endDetector().isNotEmpty() }
        activity.resume()
        // A resume before the detector runs cancels it, so the session goes on and no second start
        // is emitted.
        TestSdk.waitFor { endDetector().single().state == WorkInfo.State.CANCELLED }
        assertEquals(1, starts.size)
    }

    @Test
    fun aPausePastTheTriggerEndsTheSessionAndTheNextResumeStartsTheNext() {
        // With a 60 s trigger the detector would not fire during the test, so it is run directly.
        start("""{"endSessionTriggerTime":60000}""")
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        TestSdk.waitFor { starts.isNotEmpty() }
        activity.pause()

        // The end event is read right after this call without any wait, so it has to be emitted
        // before runDelayedTask returns.
        TestSdk.runDelayedTask(app, "tapsell_session_end_detector")

        val end = ends.single() as SessionEndEvent
        assertEquals(listOf("Activity"), end.activityNames)
        assertEquals(0, end.sessionNum)
        // Ending a session clears the activity list, and the end event keeps the names from the
        // session that ended.
        assertTrue(SessionProviderCache.instance!!.activities.isEmpty())
        activity.resume()
        TestSdk.waitFor { starts.size == 2 }
        // The next resume starts session 1, and that number is stored too.
        assertEquals(1, (starts.last() as SessionStart).sessionNum)
        TestSdk.waitFor { storedNumber() == 1 }
    }

    @Test
    fun theSentryReportCountsTheSessions() {
        start("""{"envelopeUrl":"${server.envelopeUrl}","sentryReportEnabled":true}""")
        Robolectric.buildActivity(Activity::class.java).setup()
        TestSdk.waitFor { starts.isNotEmpty() }
        // With the report enabled, a SessionCountProvider is registered with the tracker once a
        // session starts.
        assertTrue(SentryComponent.provideTracker().collector.providers.any { it is SessionCountProvider })

        TestSdk.runPeriodicTask(app, "tapsell_sentry_report")

        TestSdk.waitFor { server.envelopes.isNotEmpty() }
        // One session so far gives a Session Count of 1 in the report's extra.
        assertEquals(1, server.envelopes.single().event.getJSONObject("extra").getInt("Session Count"))
    }
}
