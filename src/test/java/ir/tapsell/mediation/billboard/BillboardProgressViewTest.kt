/*
 * Draws the background of BillboardProgressView into a 200 by 20 bitmap after setting the colours
 * and a progress of 50. It then samples one pixel on each side of the middle: the filled part must
 * show the progress colour and the rest the track colour.
 */
package ir.tapsell.mediation.billboard

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The progress element's view: its bar fills to the share of the range that progress reaches. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BillboardProgressViewTest {
    @Test
    fun barFillsToTheProgressShare() {
        val view = BillboardProgressView(RuntimeEnvironment.getApplication())
        view.setProgressColor(Color.RED)
        view.setTrackColor(Color.BLUE)
        view.setProgress(50f)
        // Runs the tasks pending on the main looper, so any posted update to the drawable is
        // applied before drawing.
        shadowOf(Looper.getMainLooper()).idle()

        val bar = view.background.apply { setBounds(0, 0, 200, 20) }
        val bitmap = Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888).also { bar.draw(Canvas(it)) }
        // x = 50 and x = 150 lie on either side of the midpoint of the 200-pixel width, so these
        // two samples hold for a halfway fill.
        assertEquals(Color.RED, bitmap.getPixel(50, 10))
        assertEquals(Color.BLUE, bitmap.getPixel(150, 10))
    }
}
