/*
 * Resizes a frame layout to a target width-to-height ratio while measuring, with the resize mode
 * choosing which side gives way. setAspectRatio and the resizeMode setter store a value and
 * request layout; onMeasure then measures normally, compares the two ratios and, unless they
 * nearly match, measures again at exact sizes. Each pass posts the shared layoutRunnable to this
 * view at most once while its isPosted flag is set.
 */
package ir.tapsell.mediation.billboard.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.media3.ui.AspectRatioFrameLayout.AspectRatioListener
import incall.LayoutRunnable
import ir.tapsell.mediation.billboard.ImageScaleType
import kotlin.math.abs

class AspectRatioFrameLayout(
    context: Context, attr: AttributeSet?
) : FrameLayout(context, attr) {

    /**
     * Target width divided by height; zero or negative turns the correction off, so the layout
     * keeps its normal measured size.
     */
    private var aspectRatio = 0f
    private val layoutRunnable: LayoutRunnable = LayoutRunnable(this, 1)
    internal var resizeMode: ImageScaleType = DEFAULT_MODE
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (aspectRatio <= 0f) {
            return
        }
        var width = measuredWidth
        var height = measuredHeight
        val viewAspectRatio = width.toFloat() / height
        // Relative mismatch between target and measured ratio: a target of 2.0 on a 1000x800 view
        // gives 2.0 / 1.25 - 1 = 0.6, so the content is wider than the view.
        val aspectDeformation = aspectRatio / viewAspectRatio - 1
        // A mismatch of at most one percent keeps the first measurement and skips the second pass.
        if (abs(aspectDeformation) <= MAX_SCREEN_AND_CROP_DEFORMATION) {
            // Post the runnable only once until it has run.
            if (!layoutRunnable.isPosted) {
                layoutRunnable.isPosted = true
                (layoutRunnable.target as AspectRatioFrameLayout).post(layoutRunnable)
            }
            return
        }
        // Continuing the example, FIT shrinks the height to 1000 / 2.0 = 500 so the result fits
        // inside 1000x800, ZOOM widens to 800 * 2.0 = 1600 so it covers the view, and the fixed
        // modes recompute only the other side.
        when (resizeMode) {
            ImageScaleType.FIXED_WIDTH -> height = (width / aspectRatio).toInt()
            ImageScaleType.FIXED_HEIGHT -> width = (height * aspectRatio).toInt()
            ImageScaleType.ZOOM -> {
                if (aspectDeformation > 0) {
                    width = (height * aspectRatio).toInt()
                } else {
                    height = (width / aspectRatio).toInt()
                }
            }
            ImageScaleType.FIT -> {
                if (aspectDeformation > 0) {
                    height = (width / aspectRatio).toInt()
                } else {
                    width = (height * aspectRatio).toInt()
                }
            }
            // FILL keeps the measured size and so stretches the content.
            ImageScaleType.FILL -> {}
        }
        // Post the runnable only once until it has run.
        if (!layoutRunnable.isPosted) {
            layoutRunnable.isPosted = true
            (layoutRunnable.target as AspectRatioFrameLayout).post(layoutRunnable)
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    fun setAspectRatioListener(listener: AspectRatioListener?) {
        // The listener is not used by this layout.
    }

    fun setAspectRatio(aspectRatio: Float) {
        if (this.aspectRatio == aspectRatio) {
            return
        }
        this.aspectRatio = aspectRatio
        requestLayout()
    }

    companion object {
        private val DEFAULT_MODE = ImageScaleType.FIT
        private const val MAX_SCREEN_AND_CROP_DEFORMATION = 0.01f
    }
}
