/*
 * Runs ImageDownloader against a local BillboardServer and polls until its success or failure
 * callback sets an outcome. It checks that the picture is decoded into the ImageView, and that a
 * failed download passes an IOException to the failure callback.
 */
package image.loader

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.BillboardServer
import java.io.IOException

/** The billboard image elements' fallback loader (no Coil, no Glide) downloading the ad's picture into its view. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageDownloaderTest {
    private val server = BillboardServer().start()
    private val view = ImageView(RuntimeEnvironment.getApplication())

    @After
    fun stop() = server.stop()

    /**
     * Loads url into the view and waits up to 10 seconds, idling the main looper every 20 ms so
     * callbacks posted there run; returns null if neither callback came.
     */
    private fun load(url: String): Any? {
        var outcome: Any? = null
        // The success callback records "ready"; the failure callback records whatever it is given.
        ImageDownloader(OkHttpClient()).load(view, url, { "ready".also { outcome = it } }, { outcome = it })
        val deadline = System.currentTimeMillis() + 10_000
        while (outcome == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return outcome
    }

    @Test
    fun thePictureIsDecodedIntoTheView() {
        assertEquals("ready", load(server.url + "static/ad.png"))
        // The view's drawable is a bitmap 320 pixels wide.
        assertEquals(320, (view.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun aFailedDownloadIsReported() {
        val url = server.url + "static/ad.png"
        // Stopping the server before the load makes the download fail.
        server.stop()
        assertTrue(load(url) is IOException)
    }
}
