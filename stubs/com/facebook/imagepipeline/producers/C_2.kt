// Stands in for an older Fresco's resize-and-rotate producer internals, known here only by this name, which a
// copy in app/adapter/DelegatingAdapter (its transcoding job) calls; the Fresco that react-android brings has
// other members.
package com.facebook.imagepipeline.producers

import image.EncodedImage

/** The job the producer's scheduler runs on an image. */
interface C_2 {
    fun d(image: EncodedImage?, status: Int)
}
