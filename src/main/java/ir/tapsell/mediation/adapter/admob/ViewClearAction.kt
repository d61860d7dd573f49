/*
 * Empties a FrameContainer as a task: every branch of invoke calls removeAllViews, so the value of
 * type never changes the result.
 */
package ir.tapsell.mediation.adapter.admob

import functions.Producer
import kotlin.jvm.internal.Lambda
import views.FrameContainer

class ViewClearAction(val container: FrameContainer, val type: Int) : Lambda<Any?>(0), Producer<Any?> {

   override fun invoke() {
        when(type) {
            0 -> container.removeAllViews()
            1 -> container.removeAllViews()
            2 -> container.removeAllViews()
            else -> {container.removeAllViews()}
        }
    }
}
