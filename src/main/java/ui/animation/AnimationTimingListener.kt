package ui.animation

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.debug.DebugControllerOverlayDrawable

/**
 * Listener which measures the time from submit to the final image and stores it on the drawable.
 */
class AnimationTimingListener(val drawable: DebugControllerOverlayDrawable) :
    BaseControllerListener<Any?>() {

    var startTime: Long = -1L

    override fun onSubmit(id: String, callerContext: Any?) {
        startTime = System.currentTimeMillis()
    }

    override fun onFinalImageSet(id: String, imageInfo: Any?, anim: Animatable?) {
        val endTime = System.currentTimeMillis()
        // Wall-clock milliseconds: submit at 1000 and final image at 1250 store 250.
        drawable.setFinalImageTimeMs(endTime - startTime)
        // Requests a redraw after the stored value changes.
        drawable.invalidateSelf()
    }
}
