/*
 * Sets a view's outline, which Android uses for shadows and outline clipping, to the given Shape.
 * All sizes come from the view passed to the constructor, not the one getOutline receives.
 */
package ir.tapsell.mediation.billboard

import android.graphics.Outline
import android.graphics.Path
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import kotlin.math.min

internal class ShapeOutlineProvider(
    val view: View,
    val shape: Shape,
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        when (shape) {
            is Shape.AllRounded -> outline.setRoundRect(
                0,
                0,
                this.view.width,
                this.view.height,
                shape.radius.toFloat(),
            )
            // The diameter is the shorter side and the circle sits at the top-left corner: a
            // 300x200 view gets an oval from (0,0) to (200,200).
            Shape.Circle -> {
                val end = min(this.view.width, this.view.height)
                outline.setOval(0, 0, end, end)
            }
            is Shape.Rounded -> {
                // The radii array holds an x and a y radius per corner, clockwise from top-left,
                // so each corner is circular with the same value on both axes.
                val path = Path().apply {
                    addRoundRect(
                        0f,
                        0f,
                        this@ShapeOutlineProvider.view.width.toFloat(),
                        this@ShapeOutlineProvider.view.height.toFloat(),
                        floatArrayOf(
                            shape.topLeftRadius.toFloat(),
                            shape.topLeftRadius.toFloat(),
                            shape.topRightRadius.toFloat(),
                            shape.topRightRadius.toFloat(),
                            shape.bottomRightRadius.toFloat(),
                            shape.bottomRightRadius.toFloat(),
                            shape.bottomLeftRadius.toFloat(),
                            shape.bottomLeftRadius.toFloat(),
                        ),
                        Path.Direction.CW,
                    )
                }
                // setPath exists only from API 30; older versions receive the same
                // rounded-rectangle path through setConvexPath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    outline.setPath(path)
                } else {
                    @Suppress("DEPRECATION")
                    outline.setConvexPath(path)
                }
            }
        }
    }
}
