// Stands in for an image library's bitmap delivery, known here only by these names, which
// app/adapter/DelegatingAdapter (its bitmap roles) implements.
package delivery

import android.graphics.Bitmap
import bitmap.BitmapRequest

interface BitmapConsumer {
    fun deliverBitmap(request: BitmapRequest?, bitmap: Bitmap?, map: Map<*, *>?)
}
