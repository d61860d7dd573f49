// Stands in for Fresco's animated-image backend (com.facebook.fresco:animated-*, not on the build): the
// frame source whose size app/bridge7/CallbackAdapter (its frame-size role) reads.
package animation

class AnimatedBackend(@JvmField val frameSource: FrameSource) {
    interface FrameSource {
        fun getWidth(): Int

        fun getHeight(): Int
    }
}
