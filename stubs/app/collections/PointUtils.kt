// Stand-in for the sketch canvas library's point helper (an npm library, named app.collections here).
package app.collections

import android.graphics.PointF

object PointUtils {
    @JvmStatic
    fun midpoint(p1: PointF, p2: PointF) = PointF((p1.x + p2.x) * 0.5f, (p1.y + p2.y) * 0.5f)
}
