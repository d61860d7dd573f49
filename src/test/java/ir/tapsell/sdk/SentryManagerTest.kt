package ir.tapsell.sdk

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SentryManagerTest {
    private fun thrownIn(className: String, cause: Throwable? = null) = RuntimeException("boom", cause).apply {
        stackTrace = arrayOf(StackTraceElement(className, "run", "F.java", 1), StackTraceElement("ir.tapsell.sdk.AdManager", "x", "A.java", 2))
    }

    @Test
    fun onlyCrashesWhoseTopFrameIsTheSdksCount() {
        val manager = SentryManager.getInstance()
        assertTrue(manager.isTapsellCrash(thrownIn("ir.tapsell.sdk.DataProvider")))
        assertFalse(manager.isTapsellCrash(thrownIn("me.wellatra.app.MainActivity")))
        // A wrapped crash is judged by its cause.
        assertTrue(manager.isTapsellCrash(thrownIn("me.wellatra.app.MainActivity", thrownIn("ir.tapsell.sdk.AdRepository"))))
        assertFalse(manager.isTapsellCrash(thrownIn("ir.tapsell.sdk.AdRepository", thrownIn("java.lang.Thread"))))
    }
}
