// Stands in for an image library's bitmap delivery, known here only by these names, which
// app/adapter/DelegatingAdapter (its bitmap roles) implements.
package loader

import android.graphics.Bitmap
import bitmap.BitmapRequest

interface BitmapLoadHandler {
    fun onBitmapLoaded(request: BitmapRequest?, bitmap: Bitmap?, map: Map<*, *>?, summary: String?)
}
