/*
 * Checks the AdMob adapter's consent manager, which is loaded by reflection from the class name in
 * the AdMob descriptor and given the application as its Context. Each test sets ConsentService
 * through inEea or failUpdates and then calls onRequestConsent. It then waits for one of two
 * results: the UMP consent status turning OBTAINED, or ERROR log messages, which a logger added in
 * init gathers into errors. The After hook resets both ConsentService switches and removes every
 * logger, so the next test starts without them.
 */
package ir.tapsell.mediation.adapter.admob

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.ConsentService
import com.google.android.ump.UserMessagingPlatform
import ir.tapsell.TestSdk
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.gdpr.AdapterGdprManager
import logging.Log2
import logging.LogEvent
import logging.Logger2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdmobGdprTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * A concurrent list, because log dispatch may add to it on another thread while waitFor reads
     * it on the test thread.
     */
    private val errors = CopyOnWriteArrayList<String>()

    /** The consent class the AdMob network names, built by name as the mediator builds it. */
    private val manager = Class.forName(AdNetwork.Admob.descriptor.gdprClass!!)
        .getConstructor(Context::class.java).newInstance(app) as AdapterGdprManager<*>

    init {
        Log2.loggers.add(object : Logger2 {
            // Only events whose level enum name is ERROR are kept, so the list holds error
            // messages alone.
            override fun dispatch(event: LogEvent) { if (event.level.name == "ERROR") errors.add(event.message) }
        })
    }

    @After
    fun stop() {
        ConsentService.inEea(false)
        ConsentService.failUpdates(null)
        Log2.loggers.clear()
    }

    private fun status() = UserMessagingPlatform.getConsentInformation(app).consentStatus

    @Test
    fun consentIsAskedInTheEeaThroughTheConsentForm() {
        ConsentService.inEea(true)
        manager.onRequestConsent(activity, true)
        TestSdk.waitFor { status() == ConsentStatus.OBTAINED }
    }

    @Test
    fun aFailedUpdateIsLoggedAndNoActivityAsksNothing() {
        ConsentService.failUpdates("network error")
        manager.onRequestConsent(activity, true)
        // Waits for the first error before making the second call, so the two messages arrive in
        // the fixed order that the list comparison at the end requires.
        TestSdk.waitFor { errors.isNotEmpty() }
        manager.onRequestConsent(null, false)
        // Runs the tasks pending on the main looper, so anything the null-activity call posts has
        // been logged before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Error loading consent form: network error", "Activity instance is required to set user consent"), errors)
    }
}
