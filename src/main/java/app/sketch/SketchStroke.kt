/*
 * Holds one stroke's points, color and width and renders them on a Canvas. Translucent strokes are
 * built once into a single Path at construction; all other strokes are drawn piece by piece at
 * draw time. Both routes use the same geometry: the first point becomes a dot, the second a line
 * from the first point to the midpoint, and each later point a quadratic curve between midpoints
 * with the previous point as control. For (0,0),(10,0),(10,10) that gives a dot at (0,0), a line
 * to (5,0) and a curve from (5,0) to (10,5) controlled by (10,0). The Paint is created lazily and
 * then reused.
 */
package app.sketch

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import app.collections.PointUtils

class SketchStroke(
  val type: kotlin.Int,
  val color: kotlin.Int,
  val width: kotlin.Float,
  points: ArrayList<PointF>
) {
  /**
   * The copy keeps later edits to the caller's list from changing this stroke.
   */
  private val points = ArrayList<PointF>(points)
  /**
   * Translucent means the alpha byte is below 255 and the color is not fully zero. For example
   * 0x80FF0000 counts as translucent, but 0x00000000 does not, so it takes the per-segment route
   * with the clearing paint.
   */
  private val translucent = ((color shr 24) and 0xff) != 255 && color != 0

  // Translucent strokes are drawn as a single path built once from all points.
  private val path: Path? = run {
      // Opaque strokes keep a null path. draw casts path only on the translucent branch, so the
      // cast never sees null.
      if (!translucent)  {
        return@run null
      }

      val numberOfPoints = points.size
      var path: Path? = null
      var p1: PointF? = null
      var p2: PointF? = null
      path = Path()
      for (i in 0 until numberOfPoints) {

        // At i = 0 neither the curve nor the line condition holds, so the first point always takes
        // the dot branch.
        if (numberOfPoints >= MINIMUM_NUMBER_OF_POINTS_FOR_BEZIER && i >= 2) {
          // Draw a smooth curve since we have the minimum number of points to draw the bezier
          // curve and have at least 3 points already drawn so we can calculate a smooth curve.
          p1 = points[i - 2];
          p2 = points[i - 1];
          val p3 = points[i]
          // Calculate the start and end points
          val startPoint = PointUtils.midpoint(p1, p2)
          val endPoint = PointUtils.midpoint(p2, p3)

          // Each piece starts its own subpath with moveTo. The pieces meet end to start, so the
          // whole stroke is stroked once and overlapping joints are not blended twice.
          path.moveTo(startPoint.x, startPoint.y)
          path.quadTo(p2.x, p2.y, endPoint.x, endPoint.y)
        } else if (numberOfPoints >= MINIMUM_NUMBER_OF_POINTS_FOR_LINE && i >= 1) {
          // Draw a line since we have the minimum number of points to draw a line.
          p1 = points[i - 1]
          p2 = points[i]
          // Calculate the current point
          val currentPoint = PointUtils.midpoint(p1, p2)

          path.moveTo(p1.x, p1.y)
          path.lineTo(currentPoint.x, currentPoint.y)
        } else if (numberOfPoints >= MINIMUM_NUMBER_OF_POINTS_TO_DRAW) {
          // Draw a dot since we don't have the minimum number of points to draw a bezier curve.
          val dot = points[i];
          // A zero-length line with the round cap renders as a dot of the stroke width.
          path.moveTo(dot.x, dot.y)
          path.lineTo(dot.x, dot.y)
        }
      }

      path
    }

  private var bounds: RectF? = null

  private var paint: Paint? = null

  /**
   * Opaque strokes are redrawn point by point on every call, while translucent ones reuse the path
   * built at construction.
   */
  fun draw(canvas: Canvas) {
    if (translucent)  {
      canvas.drawPath(
        path as Path,
        getPaint()
      )
    } else {
      val numberOfPoints = points.size
      for (i in 0 until numberOfPoints)  {
        drawSegment(canvas, i)
      }
    }
  }

  /**
   * An index past the end draws nothing. The same three cases as the path builder apply, so the
   * two rendering routes produce matching shapes.
   */
  private fun drawSegment(canvas: Canvas, i: Int) {
    val numberOfPoints = points.size

    if (i >= numberOfPoints) {
      return
    }

    if (numberOfPoints >= MINIMUM_NUMBER_OF_POINTS_FOR_BEZIER && i >= 2) {
      val first = points[i - 2]
      val middle = points[i - 1]
      val last = points[i]

      appendSmoothCurve(
        canvas,
        first,
        middle,
        last
      )
    } else if (numberOfPoints >= MINIMUM_NUMBER_OF_POINTS_FOR_LINE && i >= 1) {
      val first = points[i - 1]
      // The line stops at the midpoint, which is exactly where the next curve segment starts.
      val end = PointUtils.midpoint(first, points[i])

      canvas.drawLine(
        first.x,
        first.y,
        end.x,
        end.y,
        getPaint()
      )
    } else if (numberOfPoints >= MINIMUM_NUMBER_OF_POINTS_TO_DRAW) {
      canvas.drawPoint(
        points[i].x,
        points[i].y,
        getPaint()
      )
    }
  }

  /**
   * A fully transparent color selects CLEAR mode, so the stroke erases destination pixels instead
   * of painting over them. Other colors draw normally with SRC_OVER.
   */
  private fun getPaint(): Paint {
    if (this.paint == null) {
      val color = this.color
      val transparent = color == Color.TRANSPARENT
      val paint = Paint().also {
        it.color = color
        it.strokeWidth = this.width
        it.style = Paint.Style.STROKE
        it.strokeCap = Paint.Cap.ROUND
        it.strokeJoin = Paint.Join.ROUND
        it.isAntiAlias = true
        it.xfermode = PorterDuffXfermode(
          if(transparent) PorterDuff.Mode.CLEAR else PorterDuff.Mode.SRC_OVER
        )
      }
      this.paint = paint
    }

    return this.paint as Paint
  }

  /**
   * Adds the same midpoint-to-midpoint curve to a caller's Path, with the midpoints computed
   * inline rather than through PointUtils.
   */
  fun appendSmoothCurve(path: Path, p1: PointF, p2: PointF, p3: PointF) {
    val startPoint = PointF( (p2.x + p1.x) * 0.5f, (p2.y + p1.y) * 0.5f )
    val endPoint = PointF( (p3.x + p2.x) * 0.5f, (p3.y + p2.y) * 0.5f )

    path.moveTo(startPoint.x, startPoint.y)
    path.quadTo(p2.x, p2.y, endPoint.x, endPoint.y)
  }


  /**
   * Each call allocates a fresh Path and draws it at once, so nothing builds up between segments.
   */
  fun appendSmoothCurve(canvas: Canvas, p1: PointF, p2: PointF, p3: PointF) {
    val startPoint = PointUtils.midpoint(p1, p2)
    val endPoint = PointUtils.midpoint(p2, p3)

    val path = Path()
    path.moveTo(startPoint.x, startPoint.y)
    path.quadTo(p2.x, p2.y, endPoint.x, endPoint.y)
    canvas.drawPath(path, this.getPaint())
  }

  /**
   * These are the thresholds on total point count: 1 allows a dot, 2 a line and 3 curves.
   */
  companion object {
    private const val MINIMUM_NUMBER_OF_POINTS_TO_DRAW = 1
    private const val MINIMUM_NUMBER_OF_POINTS_FOR_LINE = 2
    private const val MINIMUM_NUMBER_OF_POINTS_FOR_BEZIER = 3
  }

}
