/*
 * Progress shape that wraps a linear progress drawable created by default.
 */
package ir.tapsell.mediation.billboard

internal data class HorizontalShape(
    @JvmField val drawable: ProgressDrawable = ProgressDrawable()
) : ProgressShape
