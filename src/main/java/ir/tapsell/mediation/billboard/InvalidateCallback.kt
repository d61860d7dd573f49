/*
 * Wraps a drawable so that invoking it asks that drawable to redraw itself.
 */
package ir.tapsell.mediation.billboard

import android.graphics.drawable.Drawable
import functions.Producer

class InvalidateCallback(
    val drawable: Drawable,
    val kind: Int,
) : Producer<Unit> {
    override fun invoke() {
        drawable.invalidateSelf()
    }
}
