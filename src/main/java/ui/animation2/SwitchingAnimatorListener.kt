@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package ui.animation2

import androidx.camera.core.Logger
import android.animation.ValueAnimator
import android.app.Activity

import androidx.media3.ui.DefaultTimeBar

import androidx.camera.view.ScreenFlashView as FlashOverlayView
import com.airbnb.lottie.AsyncUpdates
import com.airbnb.lottie.L
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.textfield.ClearTextEndIconDelegate
import com.google.android.material.textfield.EndIconDelegate
import ir.tapsell.mediation.billboard.LoadingDrawable

/**
 * Update listener shared by several animations; [kind] selects how the animated value
 * is applied to [target].
 */
class SwitchingAnimatorListener(
    val target: Any,
    val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Each kind casts target to one fixed type, so a target that does not match its kind throws
     * ClassCastException.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val callback = target as SheetAlphaCallback
                callback.view.alpha = animation.animatedValue as Float
            }

            1 -> {
                val controller = target as DimmingController
                // Unlike the other kinds, a non-Float value here skips the update instead of
                // throwing.
                val f = animation.animatedValue as? Float

                if (f != null) {
                    (controller.view as DimmingView).alpha = f
                }
            }

            2 -> {
                val seekBar = target as DefaultTimeBar
                seekBar.scrubberScale = animation.animatedValue as Float

                // scrubberScale is stored first so that the redraw reads the new value.
                seekBar.invalidate(seekBar.seekBounds)
            }

            3 -> {
                val flashView = target as FlashOverlayView
                Logger.d(
                    "ScreenFlashView",
                    "animateToFullOpacity: value = " + (animation.animatedValue as Float)
                )
                flashView.alpha = animation.animatedValue as Float
            }

            4 -> {
                val loadingDrawable = target as LoadingDrawable

                loadingDrawable.progress = animation.animatedValue as Float
                // progress must be set before invalidateSelf so the next draw uses it.
                loadingDrawable.invalidateSelf()
            }

            5 -> {
                val holder: EndIconDelegate = target as ClearTextEndIconDelegate
                holder.endIconView.setAlpha(animation.animatedValue as Float)
            }

            6 -> {
                val activity = target as Activity
                val window = activity.window
                // Updates are skipped while the activity has no window.
                if (window != null) {
                    // This kind needs an animator that produces Int colour values, not Float.
                    window.statusBarColor = animation.animatedValue as Int
                }
            }

            else -> {
                val drawable = target as LottieDrawable
                val mode = drawable.asyncUpdates

                // A null asyncUpdates falls back to the default async updates. Only ENABLED redraws; any
                // other mode pushes the animator's value to the layer.
                if ((mode ?: L.getDefaultAsyncUpdates()) == AsyncUpdates.ENABLED) {
                    drawable.invalidateSelf()
                } else {
                    val layer = drawable.compositionLayer
                    // With no composition layer, this update does nothing.
                    if (layer != null) {
                        layer.setProgress(drawable.animator.animatedValueAbsolute)
                    }
                }
            }
        }
    }
}
