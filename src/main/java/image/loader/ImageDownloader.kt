/*
 * Downloads images over HTTP with OkHttp on a background coroutine scope and hands the decoded
 * result to an ImageView on the main thread. load registers one call per url in a shared
 * concurrent map and launches a coroutine that first tries to decode the bytes as a GIF, then
 * falls back to a bitmap. Errors reach onLoadFailed through ErrorReportTask. init cancels and
 * drops the call registered for a url, and each finished coroutine unregisters its own call.
 */
package image.loader

import tasks.ErrorReportTask
import tasks.ImageDisplayTask
import android.widget.ImageView
import com.google.android.gms.internal.measurement.I1_2
import ir.tapsell.core.network.NoStandardHeaders
import ir.tapsell.mediation.billboard.ImageLoader2
import java.io.ByteArrayInputStream
import logging.Log2 as Log
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import pl.droidsonroids.gif.GifDrawable
import android.graphics.BitmapFactory
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageDownloader(
    private val client: OkHttpClient
) : ImageLoader2 {

    /**
     * SupervisorJob keeps one failing download from cancelling the scope and the other downloads
     * running in it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * A ConcurrentHashMap because load, init and the coroutines' finally blocks touch it from
     * different threads.
     */
    private val pendingCalls: MutableMap<String, Call> = ConcurrentHashMap()

    override fun init(url: String) {
        // After the cancel, the coroutine's finally block still runs, but its conditional remove
        // finds nothing left to drop.
        pendingCalls.remove(url)?.cancel()
    }

    override fun load(
        imageView: ImageView?,
        imageUrl: String,
        onResourceReady: (() -> Any?)?,
        onLoadFailed: ((Throwable) -> Unit)?
    ) {
        // A blank url returns at once, with no request and no callback.
        if (imageUrl.isBlank()) return
        val request = Request.Builder()
            .url(imageUrl)
            .tag(NoStandardHeaders::class.java, NoStandardHeaders())
            .build()
        val call = client.newCall(request)
        // A url that already has a registered call is skipped, and neither callback fires for this
        // request. Registered before the request runs, so init can cancel it while it is in flight.
        if (pendingCalls.putIfAbsent(imageUrl, call) != null) {
            Log.warn("Utils", "A download for the provided image url was already running.")
            return
        }
        Log.debug("Utils", "Starting to download an image.")
        scope.launch {
            try {
            // The result is folded: success carries the response body, and failure carries the
            // error that is passed to onLoadFailed.
            I1_2.a(call).fold(
                onSuccess = { responseBody ->
                    Log.debug("Utils", "Image loaded from network successfully.", "Url" to imageUrl)

                    val imageData = responseBody.bytes()

                    // Check if imageData is a gif
                    val resource: GifDrawable? = runCatching {
                        // The constructor throws on bytes that are not a GIF, and runCatching
                        // turns that into null so the bytes fall through to BitmapFactory.
                        GifDrawable(imageData)
                    }.getOrNull()

                    if (resource != null) {
                        /* Is gif */
                        withContext(Dispatchers.Main) {
                            ImageDisplayTask(imageView, resource, onResourceReady).run()
                        }
                    } else {
                        /* Not gif */

                        val bitmapResource = BitmapFactory.decodeStream(ByteArrayInputStream(imageData))
                        // decodeStream returns null for undecodable bytes, and that null is passed
                        // to ImageDisplayTask as is.
                        withContext(Dispatchers.Main) {
                            ImageDisplayTask(imageView, bitmapResource, onResourceReady).run()
                        }
                    }
                },
                onFailure = { error ->
                    Log.error("Utils", "Unable to fetch image from network.", error, "Url" to imageUrl)

                    withContext(Dispatchers.Main) {
                        ErrorReportTask(onLoadFailed, error).run()
                    }
                }
            )

            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation propagates instead of being reported as a
                // load failure.
                throw e
            } catch (e: Exception) {
                // Reached by exceptions thrown inside the fold branches, such as reading the body
                // or displaying the image.
                Log.error("Utils", "Unable to display image.", e, "Url" to imageUrl)
                withContext(Dispatchers.Main) {
                    ErrorReportTask(onLoadFailed, e).run()
                }
            } finally {
                // The two-argument remove drops the entry only while it still maps to this call,
                // so a newer call for the same url registered after init stays.
                pendingCalls.remove(imageUrl, call)
            }
        }

    }
}
