// Stands in for an image library's bitmap delivery, known here only by these names, which
// app/adapter/DelegatingAdapter (its bitmap roles) implements.
package common

import android.graphics.Bitmap

object BitmapUtils {
    @JvmStatic
    fun summarize(bitmap: Bitmap?): String? = bitmap?.let { "${it.width}x${it.height}" }
}
