/*
 * Draws a pill-shaped progress bar: a full-width track in backgroundColor, then a fill in
 * progressColor whose width follows sweepAnimation.value. The whole bar is scaled on the vertical
 * axis by animator.progress around the centre of its bounds, so that value grows or shrinks the
 * bar in height.
 */
package ir.tapsell.mediation.billboard

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import androidx.core.graphics.withScale
import animation.SweepAnimation

class ProgressDrawable : Drawable() {
    var progressColor: Int = Color.BLACK
    var backgroundColor: Int = Color.YELLOW
    var running = true
    var progress: Float = 0.0f
    val animator = FadeAnimator(InvalidateCallback(this, 1))
    val sweepAnimation =
        SweepAnimation(
            LinearInterpolator(),
            InvalidateCallback(this, 0),
        )
    val paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.style = Paint.Style.FILL
        }

    override fun draw(canvas: Canvas) {
        val p = paint
        // For example, bounds 40 high and a progress of 0.5 draw both shapes 20 high, centred
        // where the full bar would be.
        val progress = animator.progress
        canvas.withScale(
            y = progress,
            pivotX = bounds.exactCenterX(),
            pivotY = bounds.exactCenterY(),
        ) {

            p.color = backgroundColor
            // Corner radii of half the height make the ends round; bounds 30 high give a radius of
            // 15.
            drawRoundRect(
                bounds.left.toFloat(),
                bounds.top.toFloat(),
                bounds.right.toFloat(),
                bounds.bottom.toFloat(),
                bounds.height() / 2.0f,
                bounds.height() / 2.0f,
                p,
            )
            p.color = progressColor
            // The right edge is left plus width times sweepAnimation.value. For example, a left of
            // 0, a width of 200 and a value of 0.5 put it at 100.
            drawRoundRect(
                bounds.left.toFloat(),
                bounds.top.toFloat(),
                bounds.left + bounds.width() * sweepAnimation.value,
                bounds.bottom.toFloat(),
                bounds.height() / 2.0f,
                bounds.height() / 2.0f,
                p,
            )
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    /**
     * Translucent because the area outside the rounded corners is left unpainted.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
