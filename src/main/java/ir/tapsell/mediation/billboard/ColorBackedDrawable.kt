/*
 * Draws a named icon over an optional background color fill. The icon's intrinsic size is read
 * once at construction, packed into size and used as the first bounds; later bound changes go
 * straight to the icon.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

internal class ColorBackedDrawable(context: Context, name: String) : Drawable() {

    var backgroundColor: Int = 0
        set(value) {
            field = value
        }

    // Intrinsic width in the high 32 bits, intrinsic height in the low 32 bits
    val size: Long

    val drawable: Drawable

    init {
        val drawable = IconLoader.getIcon(context, name)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        size = IntPacker.pack(drawable.intrinsicWidth, drawable.intrinsicHeight)
        this.drawable = drawable
        // Unpacks size: for a 48×24 icon, the high half gives 48 and the low half 24, so the
        // bounds start as 0, 0, 48, 24.
        setBounds(0, 0, (size shr 32).toInt(), (size and 0xffffffffL).toInt())
    }

    override fun draw(canvas: Canvas) {
        // A color value of zero means no fill is drawn.
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor)
        }
        drawable.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        drawable.bounds = bounds
    }
}
