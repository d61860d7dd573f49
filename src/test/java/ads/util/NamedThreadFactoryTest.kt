/*
 * Builds a one-thread pool from NamedThreadFactory and LoggingRejectionHandler. It checks the name
 * of the pool's first thread, then submits after shutdown to show that a rejected runnable is
 * dropped without an exception.
 */
package ads.util

import android.app.Application
import app.tasks2.LoggingRejectionHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** The single-thread executor of bridge6.ModuleAdapter: threads named "prefix-n", rejected runnables only logged. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NamedThreadFactoryTest {
    @Test
    fun threadsAreNumberedAndARejectedRunnableIsDropped() {
        val executor = ScheduledThreadPoolExecutor(1, NamedThreadFactory("io", 1), LoggingRejectionHandler("io", 1))
        // With prefix io and a start of 1, the first thread is named io-1.
        assertEquals("io-1", executor.submit<String> { Thread.currentThread().name }.get(5, TimeUnit.SECONDS))
        executor.shutdown()
        var ran = false
        // After shutdown this runnable is rejected; the handler returns without throwing, so ran
        // stays false.
        executor.execute { ran = true }
        assertEquals(false, ran)
    }
}
