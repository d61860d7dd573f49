// Stands in for ML Kit common's reference cleaner (not served): the queue collected references land on and
// the set that keeps their phantom references alive until they are cleaned.
package cleanup

import java.lang.ref.ReferenceQueue
import java.util.Collections

class ReferenceCleaner {
    val queue = ReferenceQueue<Any>()
    val references: MutableSet<CleanableReference> = Collections.synchronizedSet(HashSet())
}
