package loaders

import android.graphics.BitmapFactory
import android.widget.ImageView
import ir.tapsell.mediation.billboard.ImageLoader2
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The image elements' fallback loader when neither Coil nor Glide is in the app: it fetches the
 * image with the SDK's HTTP [client], decodes it and puts it into the view on the view's thread.
 */
class BasicImageLoader(private val client: OkHttpClient) : ImageLoader2 {
    override fun init(url: String?) {
    }

    override fun load(view: ImageView, url: String?, onSuccess: () -> Any?, onError: (Throwable) -> Unit) {
        if (url == null) {
            onError(IOException("No image url"))
            return
        }
        client.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                view.post { onError(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                val bitmap = response.use { if (it.isSuccessful) it.body?.byteStream()?.let(BitmapFactory::decodeStream) else null }
                view.post {
                    if (bitmap == null) {
                        onError(IOException("Image could not be loaded: HTTP ${response.code}"))
                    } else {
                        view.setImageBitmap(bitmap)
                        onSuccess()
                    }
                }
            }
        })
    }
}
