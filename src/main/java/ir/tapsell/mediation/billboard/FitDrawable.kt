/*
 * Wraps another drawable and draws it at its own size inside this drawable's bounds, shrinking it
 * when it does not fit. Invalidations from the wrapped drawable are passed on so that changes to
 * it are redrawn here.
 */
package ir.tapsell.mediation.billboard

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import kotlin.math.min

internal class FitDrawable(
    private val wrapped: Drawable
) : Drawable(), Drawable.Callback {

    init {
        wrapped.callback = this
    }

    override fun draw(canvas: Canvas) {
        // These offsets centre the wrapped drawable. They are used only when no scaling is needed.
        val w = (bounds.width() - wrapped.bounds.width()) / 2f
        val h = (bounds.height() - wrapped.bounds.height()) / 2f

        val wRatio =
            min(
                bounds.width().toFloat() / wrapped.bounds.width(),
                1f
            )

        val hRatio =
            min(
                bounds.height().toFloat() / wrapped.bounds.height(),
                1f
            )

        // Scaling is capped at 1, so content is never enlarged. For example, 100x100 bounds with
        // 200x100 content gives ratios 0.5 and 1, so the content is drawn at 0.5 from the top-left
        // corner. With 50x40 content both ratios are 1, so it is moved by (25, 30) and centred.
        val ratio = min(wRatio, hRatio)

        // Save and restore keep the scale or translation from leaking into whatever the canvas
        // draws after this.
        canvas.save()

        if (ratio < 1f) canvas.scale(ratio, ratio)
        else canvas.translate(w, h)

        wrapped.draw(
            canvas
        )

        canvas.restore()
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

    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {}

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {}
}
