package ir.tapsell.mediation

import app.storage.ComponentRegistry
import app.support3.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** The Mediator's show handler: a burst of shows of one ad reaches the show once, then leaves no subject. */
class AdShowControllerTest {
    private val config = object : ComponentRegistry {
        override val values: Map<String, Any?> = emptyMap()
        override fun getString(key: String, default: String) = default
        override fun getBoolean(key: String, default: Boolean) = default
        override fun getInt(key: String, default: Int) = default
        override fun getLong(key: String, default: Long) = default
        override fun getTime(key: String, default: Duration) =
            if (key == "adShowDebounceTime") Duration(50, TimeUnit.MILLISECONDS) else default
    }

    @Test
    fun aBurstOfShowsOfOneAdShowsItOnce() {
        val controller = AdShowController(Any(), config)
        val shown = CopyOnWriteArrayList<String>()
        repeat(3) { controller.q("ad-1") { shown.add("ad-1") } }
        controller.q("ad-2") { shown.add("ad-2") }
        Thread.sleep(400)
        assertEquals(listOf("ad-1", "ad-2"), shown.sorted())
        assertTrue(controller.d.isEmpty())
    }
}
