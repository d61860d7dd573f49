// Stands in for the internals of Google Play services' trusted-time client (obfuscated, not on the build), known
// here by this name: hands a failed task's failure on to the next task of the chain.
package chain

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object TaskChains {
    @JvmStatic
    fun propagateFailure(task: Task<*>): Task<Any?> =
        Tasks.forException(task.exception ?: IllegalStateException("Task failed"))
}
