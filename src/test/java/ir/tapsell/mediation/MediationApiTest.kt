/*
 * Calls MediationApi, built through ConfigStore on a plain OkHttp client, against a
 * MediationServer and checks how the enabled-networks answer is parsed into names, keys and
 * Duration timeouts.
 */
package ir.tapsell.mediation

import app.config.ConfigStore
import ir.tapsell.core.moshi.MoshiFactory
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.MediationServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediationApiTest {
    private val server = MediationServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun enabledNetworksAreFetchedWithTheirKeysAndTimeouts() {
        // Registering a zone under this app key is what makes the server answer with networks for
        // it.
        server.addZone("0123456789abcdef01234567", "zone-1", "REWARDED")
        val api = ConfigStore(OkHttpClient()).create(server.url, MediationApi::class.java, MoshiFactory())
        val networks = api.fetchEnabledAdNetworks("0123456789abcdef01234567").execute().body()!!.adNetworks
        assertEquals(listOf("Tapsell", "Admob", "Legacy"), networks.map { it.name })
        // The Admob network's key is "admob-" followed by the app key given in the request.
        assertEquals("admob-0123456789abcdef01234567", networks[1].key)
        // The timeout arrives as a number of milliseconds and is parsed into a Duration.
        assertEquals(5000L, networks[1].timeout.toMillis())
    }
}
