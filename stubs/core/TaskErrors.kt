// Stands in for the holder, payload and failure forwarding of an outside SDK's task chain (play-services-tasks
// continuations), known here by these names, which app/adapter/DelegatingAdapter (its continuation role) uses.
package core

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object TaskErrors {
    @JvmStatic
    fun forwardFailure(task: Task<*>): Any? = Tasks.forException<Any?>(task.exception ?: Exception("Task failed"))
}
