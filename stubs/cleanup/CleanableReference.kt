// Stands in for ML Kit common's cleanable phantom reference (not served): it watches a referent and holds
// the action to run once the referent is collected.
package cleanup

import java.lang.ref.PhantomReference
import java.lang.ref.ReferenceQueue

class CleanableReference(
    referent: Any,
    queue: ReferenceQueue<Any>,
    private val references: MutableSet<CleanableReference>,
    val action: Runnable,
) : PhantomReference<Any>(referent, queue)
