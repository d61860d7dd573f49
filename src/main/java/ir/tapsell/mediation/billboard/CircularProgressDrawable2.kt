/*
 * Draws a circular progress ring: primaryColor covers the swept share from the top, and a nonzero
 * secondaryColor covers the rest. progressAnimator sets the share and fadeAnimator scales the
 * stroke width, and also the size when filled; each redraws the drawable through its callback.
 * filled switches from ring strokes to filled wedges.
 */
package ir.tapsell.mediation.billboard

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.animation.AccelerateDecelerateInterpolator
import animation.SweepAnimation
import kotlin.math.min

class CircularProgressDrawable2 : Drawable() {

    // --- fields ---
    var secondaryColor = 0
    var progress = 0f
    var filled = false
    val fadeAnimator = FadeAnimator(DrawableInvalidateCallback(this, 1))
    val progressAnimator = SweepAnimation(AccelerateDecelerateInterpolator(), DrawableInvalidateCallback(this, 0))
    var primaryColor = Color.BLACK
    var running = true

    // four density-independent pixels
    val strokeWidth: Float = Resources.getSystem().displayMetrics.density * 4f

    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressDrawable2.strokeWidth
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Every draw call reuses this rectangle instead of allocating one per frame.
     */
    val arcBounds: RectF = RectF()

    // --- Drawable overrides ---

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun draw(canvas: Canvas) {
        // setup arc and bounds
        val centerX = bounds.exactCenterX()
        val centerY = bounds.exactCenterY()
        val arcBounds = this@CircularProgressDrawable2.arcBounds
        arcBounds.set(centerX, centerY, centerX, centerY)

        // The negative inset grows the center point to a square of side min(width, height), and
        // half the stroke is then taken back so the stroke stays inside. For example, 100x60
        // bounds at density 2 give a 60 square, then 52 after the 4 px inset.
        val radius = -(min(bounds.width(), bounds.height()) / 2f)
        arcBounds.inset(radius, radius)

        val halfStroke = strokeWidth / 2f
        arcBounds.inset(halfStroke, halfStroke)

        // setup style
        val style = if (filled) {
            Paint.Style.FILL_AND_STROKE
        } else {
            Paint.Style.STROKE
        }
        paint.style = style
        // Stroke thickness follows fade progress, so at progress 0 an unfilled ring disappears.
        paint.strokeWidth = strokeWidth * fadeAnimator.progress

        // calculate angles
        val dynamicOffset = progressAnimator.value * 360f
        val startAngle = 0f + dynamicOffset
        val endAngle = 360f - progressAnimator.value * 360f

        val saveCount0 = canvas.save()
        // Turns the canvas so that angle 0 points up instead of right.
        canvas.rotate(-90f, centerX, centerY)

        try {

            val animScale = if (filled) {
                fadeAnimator.progress
            } else {
                1f
            }
            val saveCount1 = canvas.save()
            canvas.scale(animScale, animScale, centerX, centerY)

            try {
                val isStrokeInvisible = !filled && paint.strokeWidth == 0f

                // progress arc
                if (!isStrokeInvisible) {
                    paint.color = primaryColor
                    canvas.drawArc(arcBounds, 0f, startAngle, filled, paint)
                }

                val secColor = secondaryColor
                // remaining arc, drawn only with a secondary color
                if (secColor != 0 && !isStrokeInvisible) {
                    paint.color = secColor
                    val angleCompensation = if (filled) 0f else halfStroke
                    // When unfilled, halfStroke degrees are trimmed from each end of the remaining
                    // arc.
                    canvas.drawArc(arcBounds, startAngle + angleCompensation, endAngle - angleCompensation * 2f, filled, paint)
                }
            } finally {
                // Restoring in finally resets the rotation and scale even if a draw call throws.
                canvas.restoreToCount(saveCount1)
            }
        } finally {

            canvas.restoreToCount(saveCount0)
        }
    }
}
