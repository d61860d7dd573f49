// Stands in for an older Fresco's resize-and-rotate producer internals, known here only by this name, which a
// copy in app/adapter/DelegatingAdapter (its transcoding job) calls; the Fresco that react-android brings has
// other members.
package com.facebook.imagepipeline.producers

import android.graphics.ColorSpace
import image.EncodedImage
import java.io.OutputStream

/** The transforming consumer: its consumer [b], resizing flag [c], transcoder factory [d], context [e], buffers [h]. */
class W_2(
    @JvmField val b: Consumer,
    @JvmField val c: Boolean,
    @JvmField val d: TranscoderFactory,
    @JvmField val e: Any,
    @JvmField val h: Buffers,
) {
    fun m(image: EncodedImage, resizeOptions: Any?, result: TranscodeResult, transcoder: String): Map<String, String>? = null

    interface Consumer {
        fun g(status: Int, image: EncodedImage?)

        fun e(error: Throwable)
    }

    interface TranscoderFactory {
        fun createImageTranscoder(format: Any?, resizingEnabled: Boolean): Transcoder?
    }

    interface Transcoder {
        val identifier: String

        fun transcode(image: EncodedImage, output: OutputStream, rotation: Any?, resize: Any?, colorSpace: ColorSpace?): TranscodeResult
    }

    class TranscodeResult(val transcodeStatus: Int)

    class Buffers(@JvmField val b: BufferFactory?)

    class BufferFactory(val pool: Any?)
}
