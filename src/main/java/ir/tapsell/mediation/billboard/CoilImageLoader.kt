/*
 * Wraps one Coil ImageLoader built once per instance and loads URLs straight into ImageViews. The
 * outcome goes back through the caller's success and failure lambdas. The init method has an empty
 * body, so load can be called right after construction.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.os.Build
import android.widget.ImageView
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest

internal class CoilImageLoader(context: Context) : ImageLoader2 {
    val imageLoader: coil.ImageLoader

    init {
        imageLoader = coil.ImageLoader.Builder(context)
            .components {
                // Animated images use the platform decoder from API 28 on
                if (Build.VERSION.SDK_INT >= 28) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
    }

    override fun init(url: String) {
    }

    /**
     * Enqueue returns at once. onSuccess or onFailure runs later, when Coil finishes, and the
     * failure lambda receives the request's throwable.
     */
    override fun load(view: ImageView, url: String, onSuccess: () -> Any?, onFailure: (Throwable) -> Unit) {
        val request = ImageRequest.Builder(view.context)
            .data(url)
            .target(view)
            .listener(
                onSuccess = { _, _ -> onSuccess() },
                onError = { _, result -> onFailure(result.throwable) },
            )
            .build()
        imageLoader.enqueue(request)
    }
}
