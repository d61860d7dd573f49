/*
 * Progress shape that wraps a circular progress drawable created by default.
 */
package ir.tapsell.mediation.billboard

internal data class CircularShape(
    @JvmField val drawable: CircularProgressDrawable2 = CircularProgressDrawable2()
) : ProgressShape
