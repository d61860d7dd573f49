/*
 * Exercises AdLoadApi against a local BillboardServer. The API is built through ConfigStore with a
 * MoshiFactory that has the billboard model types registered. One test checks the JSON body the
 * server received, and then how the reply decodes into reward pages and typed page elements. The
 * other test checks that a zone with no ad configured answers 204 with no body.
 */
package ir.tapsell.mediation.billboard

import android.app.Application
import app.config.ConfigStore
import com.squareup.moshi.Moshi
import ir.tapsell.core.moshi.MoshiFactory
import ir.tapsell.core.network.model.DeviceInfoModel
import ir.tapsell.mediation.billboard.ad.element.OnClick
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import ir.tapsell.mediation.billboard.network.model.AdRequestModel
import ir.tapsell.mediation.billboard.network.model.ElementModel
import ir.tapsell.mediation.billboard.network.model.billboardTypes
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BillboardServer

/** Loading ads from the (stand-in) ad server through AdLoadApi, built as the core builds its APIs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdLoadApiTest {
    /**
     * Only zone-1 has an ad, and its landing link is the one given here; any other zone is
     * unfilled, which the second test depends on.
     */
    private val server = BillboardServer().start().apply { zones["zone-1"] = "https://landing.example/app" }
    /**
     * billboardTypes registers the billboard model types on the builder, and the decoding of
     * element and OnClick subtypes below relies on them.
     */
    private val moshiFactory = MoshiFactory().apply { configure { b: Moshi.Builder -> b.billboardTypes() } }
    private val api = ConfigStore(OkHttpClient()).create(server.url, AdLoadApi::class.java, moshiFactory)
    /**
     * The device info is decoded through the same moshi, so the request carries a model built
     * exactly as the API would read it.
     */
    private val device = moshiFactory.moshi.adapter(DeviceInfoModel::class.java)
        .fromJson("""{"deviceOs":"Android","deviceOsVersion":35,"developmentPlatform":"REACT_NATIVE"}""")!!

    @After
    fun stop() = server.stop()

    @Test
    fun loadsAnAdForTheZone() {
        val ad = api.loadSingle(AdRequestModel(AdRequest.Rewarded("zone-1"), "app-1", device)).execute().body()!!

        val sent = server.requests.single()
        assertEquals("REWARDED" to "zone-1", sent.getJSONObject("request").let { it.getString("type") to it.getString("zoneId") })
        assertEquals("Android", sent.getJSONObject("deviceInfo").getString("deviceOs"))
        assertEquals(listOf("page-1"), ad.rewardPages)
        // Destructuring takes the first three elements of the single page in order, expected to be
        // the image, the button and the close icon.
        val (image, button, close) = ad.pages.single().elements
        assertEquals("https://landing.example/app", ((button as ElementModel.Button).onClick as OnClick.External).url)
        // The image URL points at the server itself, under server.url.
        assertEquals("${server.url}static/ad.png", (image as ElementModel.Image).url)
        assertEquals(OnClick.Internal.Action.DISMISS, ((close as ElementModel.Icon).onClick as OnClick.Internal).action)
    }

    @Test
    fun aZoneWithoutAdsIsNotFilled() {
        val response = api.loadSingle(AdRequestModel(AdRequest.Interstitial("zone-2"), "app-1", device)).execute()
        // A 204 No Content reply means no fill, and Retrofit-style body() gives null for it.
        assertEquals(204, response.code())
        assertNull(response.body())
    }
}
