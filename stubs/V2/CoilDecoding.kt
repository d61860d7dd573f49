// Stands in for Coil 2's internal pieces of its BitmapFactory decoder (not public API): the decoder's
// fields, the source that keeps read errors aside, the EXIF data and the EXIF input stream wrapper.
package V2

import coil.decode.ExifOrientationPolicy
import coil.decode.ImageSource
import coil.request.Options
import okio.Buffer
import okio.ForwardingSource
import okio.Source
import java.io.InputStream

/** A decode request: the image source, the request's options and the EXIF policy. */
class e_2(@JvmField val a: ImageSource, @JvmField val b: Options, @JvmField val d: ExifOrientationPolicy)

/** Keeps the exception of a failed read in [b], so it is thrown instead of a null bitmap. */
class b_2(delegate: Source) : ForwardingSource(delegate) {
    @JvmField var b: Exception? = null

    override fun read(sink: Buffer, byteCount: Long): Long = try {
        super.read(sink, byteCount)
    } catch (e: Exception) {
        b = e
        throw e
    }
}

/** Whether the image is mirrored and by how many degrees it is rotated. */
class i_2(@JvmField val a: Boolean, @JvmField val b: Int) {
    companion object {
        @JvmField val c = i_2(false, 0)
    }
}

/** Mime types whose EXIF orientation is read under RESPECT_PERFORMANCE. */
object n_2 {
    @JvmField val a = setOf("image/jpeg", "image/webp", "image/heic", "image/heif")
}

/** Lets ExifInterface read a stream whose length it can't know: available() never reports 0. */
class j_2(private val delegate: InputStream) : InputStream() {
    override fun read(): Int = delegate.read()
    override fun read(b: ByteArray, off: Int, len: Int): Int = delegate.read(b, off, len)
    override fun skip(n: Long): Long = delegate.skip(n)
    override fun available(): Int = 1 shl 30
    override fun close() = delegate.close()
}
