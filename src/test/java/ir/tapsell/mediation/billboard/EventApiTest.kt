/*
 * Posts a click event and a failure event through EventApi to a local BillboardServer, then reads
 * back the events the server decoded. EventApi is built via ConfigStore on an OkHttpClient that
 * carries GzipInterceptor. The checks confirm that each event's type, its ad id under suggestionId
 * and its own fields all survive the compressed round trip, including the id the click received by
 * default.
 */
package ir.tapsell.mediation.billboard

import android.app.Application
import app.config.ConfigStore
import com.squareup.moshi.Moshi
import ir.tapsell.core.GzipInterceptor
import ir.tapsell.core.moshi.MoshiFactory
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.network.model.billboardTypes
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.BillboardServer

/** Ad events posted, gzip-compressed, to the (stand-in) ad server through EventApi. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventApiTest {
    private val server = BillboardServer().start()
    private val moshiFactory = MoshiFactory().apply { configure { b: Moshi.Builder -> b.billboardTypes() } }
    private val api = ConfigStore(OkHttpClient.Builder().addInterceptor(GzipInterceptor()).build())
        .create(server.url, EventApi::class.java, moshiFactory)

    @After
    fun stop() = server.stop()

    @Test
    fun eventsReachTheServerWithTheirKindAndAd() {
        val click = Event.Click("ad-1", elementTag = "button")
        // Both events go in one call, so a single request body holds the list.
        val response = api.sendEvents(listOf(click, Event.Failure("ad-2", message = "no image"))).execute()

        assertEquals(200, response.code())
        // Destructuring relies on the server keeping events in send order: click first, then
        // failure.
        val (sentClick, sentFailure) = server.events
        // click.id was never passed in, so it comes from the event's default, and the server must
        // receive that same value.
        assertEquals(listOf("CLICK", "ad-1", "button", click.id),
            listOf("type", "suggestionId", "elementTag", "id").map { sentClick.get(it) })
        assertEquals(listOf("FAILURE", "ad-2", "no image"),
            listOf("type", "suggestionId", "message").map { sentFailure.get(it) })
    }
}
