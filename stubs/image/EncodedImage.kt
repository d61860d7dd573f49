// Stands in for an older Fresco's resize-and-rotate producer internals, known here only by this name, which a
// copy in app/adapter/DelegatingAdapter (its transcoding job) calls; the Fresco that react-android brings has
// other members.
package image

import android.graphics.ColorSpace
import refs.CloseableRef
import java.io.Closeable

class EncodedImage(private val ref: CloseableRef<*>?) : Closeable {
    var imageFormat: Any? = null
    val colorSpace: ColorSpace? = null

    fun ensureMetadata() {}

    fun parseMetadata() {}

    override fun close() = CloseableRef.closeSafely(ref)
}
