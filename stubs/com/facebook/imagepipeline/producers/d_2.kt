// Stands in for an older Fresco's resize-and-rotate producer internals, known here only by this name, which a
// copy in app/adapter/DelegatingAdapter (its transcoding job) calls; the Fresco that react-android brings has
// other members.
package com.facebook.imagepipeline.producers

/** A producer context: its image request [a] and its producer listener [c]. */
class d_2(@JvmField val a: Request, @JvmField val c: Listener) {
    class Request(val rotationOptions: Any?, val resizeOptions: Any?)

    interface Listener {
        fun c(context: Any, producer: String)

        fun i(context: Any, producer: String, extras: Map<String, String>?)

        fun k(context: Any, producer: String, error: Throwable, extras: Map<String, String>?)
    }
}
