package ir.tapsell.mediation.billboard

import functions.Producer

class InvalidateCallback(
    val drawable: ProgressDrawable,
    val kind: Int,
) : Producer<Unit> {
    override fun invoke() {
        drawable.invalidateSelf()
    }
}
