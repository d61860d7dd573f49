/*
 * Tests the billboard ad loader against a local BillboardServer. The server serves ads only for
 * zones in its zones map and records each load request body. Before each test, startBillboard
 * starts the SDK, stores a billboard config that points the serve API at the server, clears the
 * cached config and ad source, and registers the billboard types with Moshi. load turns the
 * loader's callbacks into one answer for each id, in the order they arrive.
 */
package loading

import android.app.Application
import com.squareup.moshi.Moshi
import ir.tapsell.TestSdk
import ir.tapsell.mediation.billboard.BillboardHolders
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.billboardTypes
import keys.AppKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import services.TapsellStorage
import standin.BillboardServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The billboard's loader answers each requested id with an ad of the zone from the (stand-in) ad server, or no fill. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdSourceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only zone-1 has an ad, with a landing URL. zone-2 is left empty for the no-fill test.
     */
    private val server = BillboardServer().start().apply { zones["zone-1"] = "https://landing.example/app" }
    private val answers = LinkedBlockingQueue<List<Any?>>()

    @Before
    fun startBillboard() {
        TestSdk.start(app)
        TapsellStorage(app).putString("billboard-config", """{"serveApiBaseUrl":"${server.url}"}""")
        // Clearing both holders makes the next load read the config stored above, not one that an
        // earlier test cached.
        BillboardHolders.apply { billboardConfig = null; adSource = null }
        BillboardHolders.core.moshiFactory.configure { b: Moshi.Builder -> b.billboardTypes() }
        // The app id the loader sends, which the request body must carry as appId.
        AppKey.value = "app-1"
    }

    @After
    fun stop() = server.stop()

    private fun load(request: AdRequest, ids: List<String>): List<List<Any?>> {
        // Each answer holds the id, the ad's id (null when there is no fill) and the message.
        BillboardHolders.adLoader.loadAds(request, ids) { id, ad, message -> answers.add(listOf(id, ad?.id, message)) }
        // Waits up to 10 s for each id. poll returns null on timeout, so the !! fails the test.
        return ids.map { answers.poll(10, TimeUnit.SECONDS)!! }
    }

    @Test
    fun eachIdGetsAnAdOfTheZone() {
        val (first, second) = load(AdRequest.Rewarded("zone-1"), listOf("r-1", "r-2"))

        assertEquals(listOf("r-1", "r-2"), listOf(first[0], second[0]))
        // Two different, non-null ad ids show that each requested id got its own ad.
        assertEquals(2, setOf(first[1], second[1]).filterNotNull().size)
        // single() shows that both ids were served by one server request.
        val sent = server.requests.single()
        assertEquals(listOf("REWARDED", "zone-1", "app-1"),
            listOf(sent.getJSONObject("request").getString("type"), sent.getJSONObject("request").getString("zoneId"), sent.getString("appId")))
    }

    @Test
    fun aZoneWithoutAdsAnswersNoFill() {
        assertEquals(listOf(listOf("i-1", null, "No fill")), load(AdRequest.Interstitial("zone-2"), listOf("i-1")))
    }
}
