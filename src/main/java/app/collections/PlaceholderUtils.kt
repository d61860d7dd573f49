/*
 * Reads copied values from a preferences handler and turns a Placeholder description into a
 * drawable laid over a view as its foreground. applyPlaceholder builds one of three drawables,
 * colors it, sizes it through toPackedSize and wraps it in FitDrawable. clearPlaceholder removes
 * only that wrapper, leaving any other foreground in place.
 */
package app.collections

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import ir.tapsell.mediation.billboard.ColorBackedDrawable
import ir.tapsell.mediation.billboard.CircularProgressDrawable
import ir.tapsell.mediation.billboard.DensityUtils
import ir.tapsell.mediation.billboard.FitDrawable
import ir.tapsell.mediation.billboard.IntPacker
import ir.tapsell.mediation.billboard.LoadingDrawable
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.Placeholder.Circular
import ir.tapsell.mediation.billboard.ad.draw.Placeholder.Dots
import ir.tapsell.mediation.billboard.ad.draw.Placeholder.Icon
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize.Exact
import ir.tapsell.mediation.billboard.ad.draw.size.DimensionSize.Percentage
import java.io.Serializable
import preferences.EventKey
import preferences.SharedPrefsHandler

/**
 * Byte arrays are copied so callers cannot change the stored array; a missing or null value
 * returns default.
 */
fun SharedPrefsHandler.getCopiedValueOrDefault(key: EventKey, default: Serializable?): Any? {
  val value = values[key]
  val array = when (value) {
    is ByteArray -> value.copyOf()
    else -> value
  }
  return array ?: default
}

/**
 * Exact packs the same pixel value into both halves, so the result is always square. Other sizes
 * return IntPacker.UNSET to mean "no fixed size".
 */
fun DimensionSize.toPackedSize(): Long = when (this) {
  is Exact -> with(amount) {
    IntPacker.pack(DensityUtils.dpToPx(this), DensityUtils.dpToPx(this))
  }

  DimensionSize.MatchConstraint, DimensionSize.WrapContent -> IntPacker.UNSET
  is Percentage -> IntPacker.UNSET
}

fun View.clearPlaceholder() {
  if (foreground is FitDrawable) foreground = null
}

fun View.applyPlaceholder(placeholder: Placeholder) {
  val drawable: Drawable = when (placeholder) {
    is Circular -> {
      CircularProgressDrawable().apply {
        // The color defaults to black, and the paint takes the stroke color, so the two stay in
        // step.
        strokeColor = placeholder.color?.value ?: Color.BLACK
        paint.color = strokeColor
        invalidateSelf()
        placeholder.backgroundColor?.let {
          backgroundColor = it.value
          invalidateSelf()
        }
        // Percentage, MatchConstraint and WrapContent come back as IntPacker.UNSET and fall back to the
        // drawable's own size.
        placeholder.size?.let { size ->
          // the packed size holds the width in the high and the height in the low 32 bits
          val packedSize = size.toPackedSize().let { packed -> if (packed == IntPacker.UNSET) this.size else packed }
          // currentSize keeps the packed value, including the fallback to the drawable's own size.
          currentSize = packedSize
          // For example, an Exact size that converts to 96 px packs both halves with 96, giving
          // bounds 0, 0, 96, 96.
          setBounds(0, 0, (packedSize shr 32).toInt(), (packedSize and 0xffffffffL).toInt())
          invalidateSelf()
        }
      }
    }

    is Dots -> {
      LoadingDrawable().apply {
        paint.color = placeholder.color?.value ?: Color.BLACK
        invalidateSelf()
        placeholder.backgroundColor?.let {
          backgroundColor = it.value
          invalidateSelf()
        }
        placeholder.size?.let { size ->
          val packedSize = size.toPackedSize().let { packed -> if (packed == IntPacker.UNSET) defaultSize else packed }
          this.size = packedSize
          setBounds(0, 0, (packedSize shr 32).toInt(), (packedSize and 0xffffffffL).toInt())
          invalidateSelf()
        }
      }
    }

    is Icon -> {
      ColorBackedDrawable(context, placeholder.name).apply {
        val tint = placeholder.color?.value ?: Color.BLACK
        // mutate gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        this.drawable.mutate()
        this.drawable.setTint(tint)
        invalidateSelf()
        placeholder.backgroundColor?.let {
          backgroundColor = it.value
          invalidateSelf()
        }
        placeholder.size?.let { size ->
          val packedSize = size.toPackedSize().let { packed -> if (packed == IntPacker.UNSET) this.size else packed }
          setBounds(0, 0, (packedSize shr 32).toInt(), (packedSize and 0xffffffffL).toInt())
          invalidateSelf()
        }
      }
    }
  }

  // Replaces whatever foreground the view had; clearPlaceholder can later remove it because of
  // this wrapper type.
  foreground = FitDrawable(drawable)
}
