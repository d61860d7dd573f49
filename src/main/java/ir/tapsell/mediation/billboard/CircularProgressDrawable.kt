/*
 * Draws an indeterminate spinner arc whose rotation and sweep are driven by two endless animators
 * started in the constructor. Each draw strokes an arc from startAngle spanning sweepAngle,
 * centred in the bounds. The stroke width is the base width multiplied by progress.progress, so
 * the arc thins, and disappears at zero, as that value changes. The initial bounds come from a 36
 * dp by 36 dp size packed into a single Long.
 */
package ir.tapsell.mediation.billboard

import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

class CircularProgressDrawable : Drawable() {
    var startAngle = 0f
    var sweepAngle = 0f
    val progress = FadeAnimator(InvalidateCallback(this, 23))
    var strokeColor = 0xFF000000.toInt()

    var enabled = true
    /**
     * Default size is 36 dp in each direction, converted to pixels and packed into one Long.
     */
    val size = IntPacker.pack(36.dpToPx(), 36.dpToPx())
    var currentSize = size
    var backgroundColor = 0
    /**
     * This is 4 dp expressed in pixels; for example, a density of 2.5 gives 10 px.
     */
    val strokeWidth = Resources.getSystem().displayMetrics.density * 4
    val paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = strokeColor
            style = Paint.Style.STROKE
            strokeWidth = this@CircularProgressDrawable.strokeWidth
            strokeCap = Paint.Cap.ROUND
        }

    /**
     * Rotation turns 0 to 360 every 1000 ms linearly while the sweep grows from 20 to 300 degrees
     * over 1800 ms. The listeners store angles and request a redraw.
     */
    init {
        ValueAnimator.ofFloat(0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = 1000
            interpolator = LinearInterpolator()
            addUpdateListener(FloatAnimationUpdater(this@CircularProgressDrawable, 0))
            start()
        }
        ValueAnimator.ofFloat(20f, 300f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = 1800
            addUpdateListener(FloatAnimationUpdater(this@CircularProgressDrawable, 1))
            start()
        }
        // The size packs the width in the high and the height in the low 32 bits.
        setBounds(0, 0, (currentSize shr 32).toInt(), (currentSize and 0xFFFFFFFFL).toInt())
    }

    override fun draw(canvas: Canvas) {
        if (backgroundColor != 0) canvas.drawColor(backgroundColor)
        // The radius uses the shorter side, so the arc stays circular. For example, bounds of 100
        // by 60 give a radius of 30 (integer division).
        val radius = (minOf(bounds.width(), bounds.height()) / 2)
        // At progress 0 the width is 0, so the arc is skipped.
        paint.strokeWidth = strokeWidth * progress.progress
        if (paint.strokeWidth > 0f) {
            // The oval is inset by half the stroke so the stroke stays inside the circle. For
            // example, a radius of 30 and a stroke of 10 give an oval 50 px wide.
            canvas.drawArc(
                bounds.centerX() - radius + paint.strokeWidth / 2,
                bounds.centerY() - radius + paint.strokeWidth / 2,
                bounds.centerX() + radius - paint.strokeWidth / 2,
                bounds.centerY() + radius - paint.strokeWidth / 2,
                startAngle,
                sweepAngle,
                false,
                paint,
            )
        }
    }

    /**
     * Alpha and color filters are ignored, and opacity is always reported as translucent.
     */
    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    /**
     * Any change of bounds only schedules a redraw at the new size.
     */
    override fun onBoundsChange(bounds: Rect) {
        invalidateSelf()
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
