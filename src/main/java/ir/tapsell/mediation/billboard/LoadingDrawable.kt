/*
 * Draws a three-dot loading indicator: a centre circle and two side circles whose radii pulse in
 * opposite phase. An endlessly reversing 0-to-1 animator started at construction feeds its updates
 * to SwitchingAnimatorListener with this drawable, and draw sizes each circle from progress. All
 * geometry is recomputed from the current bounds on every draw.
 */
package ir.tapsell.mediation.billboard

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import kotlin.math.max
import kotlin.math.min
import ui.animation2.SwitchingAnimatorListener

internal class LoadingDrawable : Drawable() {

    /**
     * A value of 0 means no background fill is drawn.
     */
    var backgroundColor = 0

    /**
     * The default size is 48dp square. It is packed into a Long and unpacked in init to set the
     * starting bounds.
     */
    val defaultSize = IntPacker.pack(
        48.dpToPx(),
        48.dpToPx()
    )
    var size = defaultSize
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
    }
    /**
     * Drives the circle radii. Values are expected to stay between 0 and 1, the animator's range.
     */
    var progress = 0f

    init {
        // The animation starts as soon as the drawable is built, before it is attached to any
        // view.
        scheduleCircleAnimation()

        // width is packed in the high 32 bits, height in the low 32 bits
        setBounds(
            0,
            0,
            (size shr 32).toInt(),
            (size and 0xffffffffL).toInt()
        )
    }

    /**
     * Worked example with 300x48 bounds: maxSize is 100, minSize is min(48, 75) = 48, and radius
     * is 48/2 = 24. The inner radius min is 20.4 and the swing max is 3.6, so the centre circle
     * grows from 20.4 to 24 while the side circles shrink from 24 to 20.4.
     */
    override fun draw(canvas: Canvas) {

        if (backgroundColor != 0) canvas.drawColor(
            backgroundColor
        )

        val widthDivider = 3
        val maxSize = bounds.width() / widthDivider
        val minSize = min(
            bounds.height(),
            bounds.width() / 4
        )
        val radius =
            max(
                min(
                    bounds.height(),
                    maxSize
                ),
                minSize
            ) / 2f

        val min = 0.85f * radius
        // Despite the name, max is the swing: 15% of the radius that is added on top of min.
        val max = radius - min

        // The side circles sit 2·radius minus the swing plus 2dp from the centre. This keeps a gap
        // between circles at full size.
        val distance = 2 * radius - max + 2.dpToPx()
        val r = min + progress * max
        val cX = bounds.exactCenterX()
        val cY = bounds.exactCenterY()
        canvas.drawCircle(
            cX,
            cY,
            r,
            paint
        )
        // Each side circle is drawn at the same centre under a horizontal translation. Save and
        // restore undo the shift before the next circle is drawn.
        canvas.save()
        canvas.translate(
            distance,
            0f
        )
        val r2 =
            min + (1 - progress) * max
        canvas.drawCircle(
            bounds.exactCenterX(),
            bounds.exactCenterY(),
            r2,
            paint
        )
        canvas.restore()
        canvas.save()
        canvas.translate(
            -distance,
            0f
        )
        val r3 =
            min + (1 - progress) * max
        canvas.drawCircle(
            bounds.exactCenterX(),
            bounds.exactCenterY(),
            r3,
            paint
        )
        canvas.restore()
    }

    private fun scheduleCircleAnimation() {
        val va =
            ValueAnimator.ofFloat(
                0f, 1f
            )
        // With REVERSE mode and 500 ms per pass, progress goes 0 to 1 and back in about one
        // second, without stopping.
        va.repeatCount =
            ValueAnimator.INFINITE
        va.repeatMode =
            ValueAnimator.REVERSE
        va.duration = 500
        va.addUpdateListener(
            SwitchingAnimatorListener(
                this,
                4
            )
        )
        va.start()
    }

    /**
     * Redraws so the circle sizes follow the new bounds.
     */
    override fun onBoundsChange(bounds: Rect) {
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated(
        "Deprecated in Java",
        ReplaceWith(
            "PixelFormat.TRANSPARENT",
            "android.graphics.PixelFormat"
        )
    )
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
