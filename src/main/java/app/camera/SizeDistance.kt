package app.camera

import android.util.Size
import kotlin.math.abs

/**
 * Distance of a size from [target]: mode 0 compares aspect ratios, otherwise areas.
 */
class SizeDistance(val target: Size, val mode: Int) : (Size) -> Comparable<*> {
  /**
   * Mode 0 returns a Float and other modes an Int, so only compare results from one mode.
   */
  override fun invoke(size: Size): Comparable<*> = when (mode) {
    0 -> {
      val ratio = size.width.toFloat() / size.height
      val targetRatio = target.width.toFloat() / target.height
      // A 1920x1080 size against a 1440x1080 target gives |1.778 - 1.333| ≈ 0.444.
      abs(ratio - targetRatio)
    }
    else -> abs((size.width * size.height) - (target.width * target.height))
  }
}
