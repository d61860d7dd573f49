package ir.tapsell.mediation.billboard

import ads.core.ListHelper
import android.content.Context
import android.os.Build
import android.widget.ImageView
import app.coroutine.ErrorHandler
import app.tasks3.BackgroundTask
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder

internal class CoilImageLoader(context: Context) : ImageLoader {
    val imageLoader: U2.j_2

    init {
        imageLoader = U2.e_2(context).apply {
            c = U2.a_2(
                ArrayList<Nothing>().ListHelper(),
                ArrayList<Nothing>().ListHelper(),
                ArrayList<Nothing>().ListHelper(),
                ArrayList<Nothing>().ListHelper(),
                ArrayList<V2.c_2>().apply {
                    // Animated images use the platform decoder from API 28 on
                    if (Build.VERSION.SDK_INT >= 28) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }.ListHelper(),
            )
        }.a()
    }

    override fun init(url: String) {
    }

    override fun load(view: ImageView, url: String, onSuccess: BackgroundTask, onFailure: ErrorHandler) {
        val request = d3.i_2(view.context)
            .apply {
                c = url
                d = f3.a_2(view)
                l_2 = null
                m = null
                n = null
            }
            .a()

        (imageLoader.b(request).b() as te.e0_2)
            .f(ErrorHandler(onSuccess, 6, onFailure))
    }
}
