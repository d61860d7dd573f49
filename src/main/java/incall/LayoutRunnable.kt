package incall

import android.view.View

/**
 * The aspect-ratio frame's posted step after a measure: [isPosted] keeps it queued once until it
 * runs. [kind] 1 is the frame's; the frame keeps no aspect-ratio listener, so running only clears
 * the mark.
 */
class LayoutRunnable(val target: View, val kind: Int) : Runnable {
    var isPosted = false

    override fun run() {
        isPosted = false
    }
}
