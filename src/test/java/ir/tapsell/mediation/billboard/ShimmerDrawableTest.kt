/*
 * Draws a ShimmerDrawable into a 200 by 20 bitmap with its animators set to chosen fractions. The
 * red highlight must cover the centre while the left edge stays clear. Running scaleState backward
 * to its end must then leave progress at 0 and nothing drawn at the centre.
 */
package ir.tapsell.mediation.billboard

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The loading shimmer: a moving highlight that collapses when its fade runs backward. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShimmerDrawableTest {
    /**
     * A fresh bitmap for every draw, so pixels from an earlier draw cannot carry over into a later
     * check.
     */
    private fun drawn(drawable: ShimmerDrawable): Bitmap =
        Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888).also { drawable.draw(Canvas(it)) }

    @Test
    fun drawsTheMovingHighlightUntilFadedOut() {
        val shimmer = ShimmerDrawable().apply { color = Color.RED; setBounds(0, 0, 200, 20) }
        // Halfway through its sweep, the highlight's centre is in the middle of the bounds.
        shimmer.sweepAnimator.setCurrentFraction(0.5f)
        shimmer.pulseAnimator.setCurrentFraction(0.5f)
        val shown = drawn(shimmer)
        assertEquals(Color.RED, shown.getPixel(100, 10))
        assertEquals(Color.TRANSPARENT, shown.getPixel(1, 10))

        shimmer.scaleState.setForward(false)
        // end() moves the reversed animator straight to its final value instead of running it over
        // time.
        shimmer.scaleState.animator.end()
        assertEquals(0f, shimmer.scaleState.progress)
        // With the scale at 0 the highlight has collapsed, so even the centre pixel stays
        // transparent.
        assertEquals(Color.TRANSPARENT, drawn(shimmer).getPixel(100, 10))
    }
}
