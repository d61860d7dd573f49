package ui.animation2

import app.collections.AppLogger
import android.animation.ValueAnimator
import android.app.Activity

import androidx.media3.ui.DefaultTimeBar

import composition.CompositionDrawable
import composition.UpdateDefaults
import composition.UpdateMode
import flash.FlashOverlayView
import ir.tapsell.mediation.billboard.D_2
import textfield.IconHolder
import textfield.TextFieldHolder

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
                seekBar.F = animation.animatedValue as Float

                // F is stored first so that the redraw reads the new value.
                seekBar.invalidate(seekBar.a)
            }

            3 -> {
                val flashView = target as FlashOverlayView
                AppLogger.debug(
                    "ScreenFlashView",
                    "animateToFullOpacity: value = " + (animation.animatedValue as Float)
                )
                flashView.alpha = animation.animatedValue as Float
            }

            4 -> {
                val loadingDrawable = target as D_2

                loadingDrawable.e = animation.animatedValue as Float
                // e must be set before invalidateSelf so the next draw uses it.
                loadingDrawable.invalidateSelf()
            }

            5 -> {
                val holder: IconHolder = target as TextFieldHolder
                holder.iconView.setAlpha(animation.animatedValue as Float)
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
                val drawable = target as CompositionDrawable
                val mode = drawable.updateMode

                // A null updateMode falls back to UpdateDefaults.mode. Only ENABLED redraws; any
                // other mode pushes the animator's value to the layer.
                if ((mode ?: UpdateDefaults.mode) == UpdateMode.ENABLED) {
                    drawable.invalidateSelf()
                } else {
                    val layer = drawable.compositionLayer
                    // With no composition layer, this update does nothing.
                    if (layer != null) {
                        layer.setProgress(drawable.animator.absoluteValue())
                    }
                }
            }
        }
    }
}
