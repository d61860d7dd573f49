/*
 * Checks the session clock's NTP sync against NtpServer instances the test starts, each answering
 * with a given skew in milliseconds. Setup points NtpConfig.ntpServers at a zero-skew server,
 * starts the SDK and waits for the start's own sync to finish before adding a logger that collects
 * events, so `events` holds only what the tests cause. clockAgainst replaces the host list on the
 * session the SDK already holds, and each test then calls sync() itself and reads lastResponse,
 * now(), storage and the collected warnings.
 */
package ir.tapsell.clock

import android.app.Application
import app.storage.ServiceLocator
import ir.tapsell.TestSdk
import ir.tapsell.clock.internal.ntp.NTPSyncException
import logging.Log2
import logging.LogEvent
import logging.LogLevel
import logging.Logger2
import ntp.NtpSyncTask
import ntpserver.NtpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import services.TapsellStorage
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClockTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every server started by setup or by clockAgainst, so stop can shut all of them down after
     * each test.
     */
    private val servers = ArrayList<NtpServer>()
    private val events = CopyOnWriteArrayList<LogEvent>()

    @Before
    fun start() {
        // The start's own sync (the Mediator's) runs against a stand-in too; the tests go on once it is over.
        NtpConfig.ntpServers.run { clear(); add(NtpServer().start().also { servers.add(it) }.host) }
        TestSdk.start(app)
        val clock = ServiceLocator.get(SessionComponentFactory::class.java)!!.getSession()
        // Both conditions are needed: a response proves the start's sync has run, and IDLE proves
        // it is over, so a test's own sync does not overlap it.
        TestSdk.waitFor { clock.lastResponse != null && clock.ntpService.state.get() == NtpSyncTask.State.IDLE }
        Log2.loggers.add(object : Logger2 { override fun dispatch(event: LogEvent) { events.add(event) } })
    }

    @After
    fun stop() {
        servers.forEach { it.stop() }
        Log2.loggers.clear()
    }

    /**
     * Returns the existing session instead of a new one; only the host list changes, with one
     * server per skew in the order given, so the next sync asks them in that order.
     */
    private fun clockAgainst(vararg skews: Long) = ServiceLocator.get(SessionComponentFactory::class.java)!!.getSession().also {
        NtpConfig.ntpServers.clear()
        skews.forEach { skew -> NtpConfig.ntpServers.add(NtpServer(skew).start().also { servers.add(it) }.host) }
    }

    @Test
    fun syncTakesTheServersOffsetAndKeepsIt() {
        val clock = clockAgainst(60_000L)
        assertTrue(ServiceLocator.services.containsKey("Clock"))

        assertTrue(clock.sync())

        val offset = clock.lastResponse!!.offsetMs
        // The 500 ms margin absorbs the round trip and the time between the server's reading and
        // the test's, e.g. a 60 000 ms skew measured as 59 920 passes.
        assertTrue("offset $offset", abs(offset - 60_000L) < 500)
        assertTrue(abs(clock.now().posixTimeMs - System.currentTimeMillis() - 60_000L) < 500)
        // The offset is also persisted, as its decimal string under "ntpOffset".
        assertEquals(offset.toString(), TapsellStorage(app).getString("ntpOffset", ""))
    }

    @Test
    fun aFailedHostIsLoggedAndTheNextOneIsTried() {
        // The first server's time is before 1970: the sync rejects it.
        val clock = clockAgainst(-System.currentTimeMillis() - 86_400_000L)
        val before = clock.lastResponse
        assertFalse(clock.sync())
        // A failed sync keeps the earlier response object itself, not a copy or null.
        assertSame(before, clock.lastResponse)
        // single() requires exactly one NTPSyncException event, which holds because the logger was
        // added after the start's sync.
        assertEquals(LogLevel.WARN, events.single { it.throwable is NTPSyncException }.level)

        // The host list is read again on the next sync, so appending a zero-skew server after the
        // rejected one lets that sync succeed.
        NtpConfig.ntpServers.add(NtpServer(0L).start().also { servers.add(it) }.host)
        assertTrue(clock.sync())
        assertTrue(abs(clock.lastResponse!!.offsetMs) < 500)
    }
}
