package ir.tapsell.mediation.billboard

import android.widget.ImageView
import app.tasks3.BackgroundTask
import com.bumptech.glide.Glide
import app.coroutine.ErrorHandler

class ImageLoader : ImageLoader2 {

    override fun init(url: String) {
        // Nothing to prepare before loading
    }

    override fun load(view: ImageView, url: String, onReady: BackgroundTask, onFailure: ErrorHandler) {
        // Glide.with(view) ties the request to the view's lifecycle, and into(view) replaces any
        // earlier request on the view.
        Glide.with(view)
            .load(url)
            .listener(ImageLoadListener(onReady, onFailure))
            .into(view)
    }

}
