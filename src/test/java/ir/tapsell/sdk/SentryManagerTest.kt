/*
 * Tests how the SDK's crash manager decides whether a throwable is the SDK's, and how it marks
 * frames in a built crash event. Every throwable from thrownIn has two frames, and the second is
 * always in the SDK, so only the top frame's class and the cause change between cases. The second
 * test serializes the event with Gson and reads back each frame's module and in_app flag.
 */
package ir.tapsell.sdk

import android.app.Application
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SentryManagerTest {
    /**
     * The top frame is in className and the second is in the SDK's AdManager. The optional cause
     * is passed to the exception's constructor.
     */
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
        // The rule also works the other way: an SDK top frame on the wrapper does not count when
        // the cause was thrown outside the SDK.
        assertFalse(manager.isTapsellCrash(thrownIn("ir.tapsell.sdk.AdRepository", thrownIn("java.lang.Thread"))))
        // A throwable with no frames is not the SDK's.
        assertFalse(manager.isTapsellCrash(RuntimeException("boom").apply { stackTrace = emptyArray() }))
    }

    @Test
    fun aCrashReportMarksOnlyTheSdksFramesInApp() {
        val app = RuntimeEnvironment.getApplication()
        // The battery state that a device always holds.
        app.sendStickyBroadcast(android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED))
        // The sticky battery intent sent above is in place before the event builder runs, so the
        // builder can read a battery state.
        val event = SentryManager.getInstance().reportBuilder.buildExceptionEvent(app, thrownIn("java.lang.Thread"), ContentScale.ERROR)
        // Matches the module and in_app pairs in the serialized JSON, in the order they appear
        // there.
        val frames = Regex("\"module\":\"([^\"]+)\",\"in_app\":(true|false)").findAll(Gson().toJson(event))
            .map { it.groupValues[1] to it.groupValues[2].toBoolean() }.toList()
        assertEquals(listOf("java.lang.Thread" to false, "ir.tapsell.sdk.AdManager" to true), frames)
    }
}
