/*
 * Removes the Mediator's application key from the manifest metadata and starts the SDK, checking
 * which services get registered and what is logged.
 */
package ir.tapsell.mediation

import android.app.Application
import app.storage.ServiceLocator
import ir.tapsell.TestSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import slots.ManifestInfoProviderSlot
import slots.ManifestInfoSlot

/** The Mediator's start reads its app key from the manifest; without it the Mediator stays out and the rest of the SDK starts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediatorStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun withoutTheManifestKeyTheMediatorIsNotRegistered() {
        // The metadata is edited on the package info Robolectric serves, so the start reads a
        // manifest without the key.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
            .remove("ir.tapsell.mediation.APPLICATION_KEY")
        // The cached manifest info and app key are cleared so the start reads the edited manifest
        // again.
        ManifestInfoSlot.instance = null
        ManifestInfoProviderSlot.instance = null
        ServiceLocator.mediationAppKey = null
        TestSdk.start(app)
        // Registration order without the Mediator: Core, Clock, Sentry, Session.
        assertEquals(listOf("Core", "Clock", "Sentry", "Session"), ServiceLocator.services.keys.toList())
        assertNull(ServiceLocator.mediationAppKey)
        // The missing key is logged under tag "Tapsell" with a TapsellManifestException.
        assertTrue(ShadowLog.getLogsForTag("Tapsell").any { it.throwable is TapsellManifestException })
    }
}
