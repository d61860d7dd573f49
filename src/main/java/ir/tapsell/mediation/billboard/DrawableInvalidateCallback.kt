package ir.tapsell.mediation.billboard

import functions.Producer

// kind 0 = progress animator update
// kind 1 = fade animator update
// both redraw the drawable
class DrawableInvalidateCallback(
    val drawable: CircularProgressDrawable2,
    val kind: Int,
) : Producer<Unit> {
    override fun invoke() {
        // Both kinds behave the same. The kind only tells the two callbacks apart.
        when (kind) {
            0 -> drawable.invalidateSelf()
            else -> drawable.invalidateSelf()
        }
    }
}
