/*
 * Adapts Glide's request listener to two plain callbacks. A failure passes on the GlideException,
 * or a generic exception when Glide supplies none, and success calls readyCallback.
 */
package ir.tapsell.mediation.billboard

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(
    val readyCallback: () -> Any?,
    val errorHandler: (Throwable) -> Unit
) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        errorHandler(e ?: Exception("failed without information"))
        // Returning false lets Glide go on to apply the error handling to the target itself.
        return false
    }

    /**
     * Returning false still lets Glide set the drawable on the target after the callback runs.
     */
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false.also {
        readyCallback()
    }

}
