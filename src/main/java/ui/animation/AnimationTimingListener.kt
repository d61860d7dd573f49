package ui.animation

import android.graphics.drawable.Animatable
import drawables.AnimatedDrawable
import listeners.BaseImageListener

/**
 * Listener which measures the time from submit to the final image and stores it on the drawable.
 */
class AnimationTimingListener(val drawable: AnimatedDrawable) :
    BaseImageListener() {

    var startTime: Long = -1L

    override fun onSubmit(callerContext: Any?, id: String) {
        startTime = System.currentTimeMillis()
    }

    override fun onFinalImageSet(id: String, imageInfo: Any?, anim: Animatable?) {
        val endTime = System.currentTimeMillis()
        // Wall-clock milliseconds: submit at 1000 and final image at 1250 store 250.
        drawable.elapsedTime = endTime - startTime
        // Requests a redraw after the stored value changes.
        drawable.invalidateSelf()
    }
}
