package ir.tapsell.mediation.adapter.legacy

import android.app.Application
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.gdpr.AdapterGdprManager
import ir.tapsell.sdk.ConsentManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegacyAdapterTest {

    /**
     * The mediator finds the network's consent class by the name its descriptor gives. The legacy SDK
     * keeps the consent with the application it runs in (once per process: an earlier test's start may
     * have run it), or until it has one.
     */
    @Test
    fun consentReachesTheLegacySdk() {
        val manager = Class.forName(AdNetwork.Legacy.descriptor.gdprClass!!)
            .getDeclaredConstructor().newInstance() as AdapterGdprManager<*>
        manager.onRequestConsent(null, true)
        assertTrue(ConsentManager.getInstance().hasConsent(null))
        manager.onRequestConsent(null, false)
        assertFalse(ConsentManager.getInstance().hasConsent(null))
    }
}
