/*
 * Declares an abstract descriptor, generic in T, whose subclasses supply a label, T's KClass, a
 * ContentScale, optional one-time and periodic work policies and two Durations. A companion helper
 * turns a flat coordinate array into a rounded bounding RectF.
 */
package app.work

import android.graphics.RectF
import app.callbacks.ContentScale
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import app.callbacks.FallbackSpec
import app.support3.Duration
import kotlin.reflect.KClass

abstract class ShapeBounds<T : Any> {
    companion object {
        /**
         * Bounding box of the (x, y) pairs in [points], each coordinate rounded to one decimal place.
         */
        @JvmStatic
        fun computeBounds(points: FloatArray): RectF {
            val bounds = RectF(
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY
            )
            // Only odd indexes are visited, so each step reads the pair (i-1, i); with an
            // odd-length array the last value is never read.
            for (i in 1 until points.size step 2) {
                // Rounds to tenths: 1.26 becomes Math.round(12.6) = 13, then 13 / 10 = 1.3.
                val x = Math.round(points[i - 1] * 10.0f) / 10.0f
                val y = Math.round(points[i] * 10.0f) / 10.0f
                bounds.left = if (x < bounds.left) x else bounds.left
                bounds.top = if (y < bounds.top) y else bounds.top
                bounds.right = if (x > bounds.right) x else bounds.right
                bounds.bottom = if (y > bounds.bottom) y else bounds.bottom
            }
            // With no pairs the rect stays left=+inf, right=-inf; sort() swaps these, so an empty
            // array yields (-inf, -inf, +inf, +inf).
            bounds.sort()
            return bounds
        }
    }

    open val noneIndex = -1

    open val fallbackSpec: FallbackSpec<T>? = null

    open val fallbackSource: Duration? = null

    abstract val label: String

    abstract val paintType: KClass<T>

    abstract val layout: ContentScale

    abstract val padding: ExistingWorkPolicy?

    abstract val border: ExistingPeriodicWorkPolicy?

    abstract val fillStyle: Duration

    abstract val textStyle: Duration

}
