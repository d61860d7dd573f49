// Stands in for Fresco's animated-image module (com.facebook.fresco:animated-*), not on the build, known here by this name,
// which app/bridge3/TaggedDelegate (its GIF decode role) decodes with.
package gif

import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.image.CloseableImage
import java.nio.ByteBuffer

class GifImageFactory(val supplier: Any?, val backendProvider: Any?, val downscale: Any?) {
    interface Decoder {
        fun decodeFromBuffer(buffer: ByteBuffer?, options: ImageDecodeOptions): Any
        fun decodeFromNative(pointer: Long, size: Int, options: ImageDecodeOptions): Any
    }

    companion object {
        /** The animated-gif module's decoder, which is not on the build. */
        @JvmField
        var gifDecoder: Decoder? = null

        @JvmStatic
        fun buildImage(source: String?, options: ImageDecodeOptions, animation: Any): CloseableImage =
            throw UnsupportedOperationException("The animated-gif module is not on the build")
    }
}
