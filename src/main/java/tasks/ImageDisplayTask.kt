package tasks

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Puts a downloaded image (a GIF drawable or a bitmap, which may be null when the bytes could not
 * be decoded) into [view], then tells [onReady].
 */
class ImageDisplayTask(
    private val view: ImageView?,
    private val image: Any?,
    private val onReady: (() -> Any?)?
) : Runnable {
    override fun run() {
        if (image is Drawable) view?.setImageDrawable(image) else view?.setImageBitmap(image as Bitmap?)
        onReady?.invoke()
    }
}
