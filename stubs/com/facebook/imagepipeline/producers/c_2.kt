// Stands in for an older Fresco's resize-and-rotate producer internals, known here only by this name, which a
// copy in app/adapter/DelegatingAdapter (its transcoding job) calls; the Fresco that react-android brings has
// other members.
package com.facebook.imagepipeline.producers

object c_2 {
    /** Whether the status marks the last result. */
    @JvmStatic
    fun a(status: Int): Boolean = status and 1 == 1
}
