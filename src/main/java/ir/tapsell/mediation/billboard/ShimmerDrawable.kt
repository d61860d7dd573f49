/*
 * Draws a looping loading shimmer: a pill-shaped bar whose centre sweeps across the bounds while
 * its width pulses, with its height scaled by scaleState's progress. Both animators start as soon
 * as the drawable is constructed and repeat forever; draw reads their current values on each
 * frame.
 */
package ir.tapsell.mediation.billboard

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import androidx.core.graphics.withScale

class ShimmerDrawable : Drawable() {
    val scaleState = FadeAnimator(this::invalidateSelf)
    var color: Int = Color.BLACK
    var animating: Boolean = true
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    /**
     * The range -0.1 to 1.1 lets the bar's centre start and end just outside the bounds,
     * restarting every 800 ms.
     */
    val sweepAnimator = ValueAnimator.ofFloat(-0.1f, 1.1f).apply {
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        duration = 800
        interpolator = LinearInterpolator()
        addUpdateListener(DrawableInvalidator(this@ShimmerDrawable, 0))
        start()
    }
    /**
     * Bar width as a fraction of the bounds width, growing from 0.1 to 0.7 and back over 1000 ms
     * each way.
     */
    val pulseAnimator = ValueAnimator.ofFloat(0.1f, 0.7f).apply {
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
        duration = 1000
        interpolator = LinearInterpolator()
        addUpdateListener(DrawableInvalidator(this@ShimmerDrawable, 1))
        start()
    }

    override fun draw(canvas: Canvas) = with(paint) {
        // Example: with left 0, width 200, sweep 0.5 and pulse 0.4, the centre is at 100 and the
        // bar spans 60 to 140; a missing animated value falls back to 0.
        val position = bounds.left + (sweepAnimator.animatedValue as? Float ?: 0f) * bounds.width()
        val sweepWidth = (pulseAnimator.animatedValue as? Float ?: 0f) * bounds.width()

        val progressScale = scaleState.progress

        // Scales only vertically about the centre, so the bar's height follows scaleState.progress
        // while its horizontal position is unchanged.
        canvas.withScale(
            1f,
            progressScale,
            bounds.exactCenterX(),
            bounds.exactCenterY()
        ) {
            color = this@ShimmerDrawable.color
            // Corner radii of half the height make both ends semicircular.
            canvas.drawRoundRect(
                position - (sweepWidth / 2),
                bounds.top.toFloat(),
                position + (sweepWidth / 2),
                bounds.bottom.toFloat(),
                bounds.height() / 2f,
                bounds.height() / 2f,
                this@with,
            )
        }
    }

    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
