// Stands in for ML Kit common's cleaner thread body (not served), known to the app by this name: it takes
// each collected reference off the queue, drops it from the live set and runs its cleanup.
package app.render

import cleanup.CleanableReference
import java.lang.ref.ReferenceQueue

class QueueDrainer(
    private val queue: ReferenceQueue<Any>,
    private val kind: Int,
    private val references: MutableSet<CleanableReference>,
    private val once: Boolean,
) : Runnable {
    override fun run() {
        do {
            val reference = (queue.remove() as? CleanableReference) ?: continue
            if (references.remove(reference)) reference.action.run()
        } while (!once)
    }
}
