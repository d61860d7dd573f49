package ir.tapsell.mediation

import ir.tapsell.TestSdk
import app.support3.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** The Mediator's show handler: a burst of shows of one ad reaches the show once, then leaves no subject. */
class AdShowControllerTest {
    private val config = TestSdk.settings("adShowDebounceTime" to Duration(50, TimeUnit.MILLISECONDS))

    @Test
    fun aBurstOfShowsOfOneAdShowsItOnce() {
        val controller = AdShowController(Any(), config)
        val shown = CopyOnWriteArrayList<String>()
        repeat(3) { controller.showDebounced("ad-1") { shown.add("ad-1") } }
        controller.showDebounced("ad-2") { shown.add("ad-2") }
        Thread.sleep(400)
        assertEquals(listOf("ad-1", "ad-2"), shown.sorted())
        assertTrue(controller.pendingShows.isEmpty())
    }
}
