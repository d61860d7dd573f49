package ir.tapsell.mediation.billboard

import android.content.Context
import android.os.Build
import android.widget.ImageView
import app.coroutine.ErrorHandler
import app.tasks3.BackgroundTask
import coil.ComponentRegistry
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest

internal class CoilImageLoader(context: Context) : ImageLoader2 {
    val imageLoader: coil.ImageLoader

    init {
        imageLoader = coil.ImageLoader.Builder(context).components(
            ComponentRegistry.Builder().apply {
                // Animated images use the platform decoder from API 28 on
                if (Build.VERSION.SDK_INT >= 28) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }.build()
        ).build()
    }

    override fun init(url: String) {
    }

    override fun load(view: ImageView, url: String, onSuccess: BackgroundTask, onFailure: ErrorHandler) {
        val request = ImageRequest.Builder(view.context)
            .data(url)
            .target(view)
            .build()

        imageLoader.enqueue(request).job
            .invokeOnCompletion(ErrorHandler(onSuccess, 6, onFailure))
    }
}
