package app.wrapper

import android.os.Build
import androidx.core.view.W_2
import androidx.core.view.e0_2
import androidx.core.view.v0_2
import ui.animation2.AnimationProgress

// Tracks the IME bottom inset while a window insets animation runs.
class InsetsAnimationCallback(
    val progress : AnimationProgress,
    val screen  : ScreenStackFragmentHolder) : W_2(0) {

    override fun onProgress(
        insets: v0_2,
        runningAnimations: MutableList<*>
    ): v0_2 {

        // Below API 30, progress is left untouched during the animation. onEnd still runs on every
        // API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 8 is the IME inset type
            val imeInsets = insets.a.f(8)
            val i = imeInsets.d
            progress.value =i
            // An inactive progress still gets update(0f) after its value is set.
            if(!progress.active) {
                progress.update(0f)
            }
        }


        return insets
    }
    override fun onEnd(animation: e0_2) {
        screen.screen.e()
    }
}
