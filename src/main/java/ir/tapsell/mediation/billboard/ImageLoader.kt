/*
 * Loads an image URL into an ImageView with Glide, bound to the view's lifecycle. Readiness and
 * failure are reported through ImageLoadListener.
 */
package ir.tapsell.mediation.billboard

import android.widget.ImageView
import com.bumptech.glide.Glide

class ImageLoader : ImageLoader2 {

    override fun init(url: String) {
        // Nothing to prepare before loading
    }

    override fun load(view: ImageView, url: String, onReady: () -> Any?, onFailure: (Throwable) -> Unit) {
        Glide.with(view)
            .load(url)
            .listener(ImageLoadListener(onReady, onFailure))
            .into(view)
    }

}
