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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegacyAdapterTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The mediator finds the network's consent class by the name its descriptor gives. */
    @Test
    fun consentReachesTheLegacySdk() {
        val manager = Class.forName(AdNetwork.Legacy.descriptor.gdprClass!!)
            .getDeclaredConstructor().newInstance() as AdapterGdprManager<*>
        ConsentManager.getInstance().attachContext(app)
        manager.onRequestConsent(null, true)
        assertTrue(ConsentManager.getInstance().hasConsent(app))
        manager.onRequestConsent(null, false)
        assertFalse(ConsentManager.getInstance().hasConsent(app))
    }
}
