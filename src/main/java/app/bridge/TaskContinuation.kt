/*
 * Continuation whose kind picks the body: kind 0 delegates to ReactHostImpl, and any other kind
 * maps a task's cancelled, faulted or finished outcome to a result.
 */
package app.bridge

import app.continuation.Continuation2
import app.continuation.Task2
import app.tasks.TaskFactory
import com.facebook.react.runtime.ReactHostImpl

class TaskContinuation(val kind: Int) : Continuation2 {
    override fun then(task: Task2<*>): Any? = when (kind) {
        0 -> ReactHostImpl.R(task)
        else -> when {
            task.isCancelled() -> Task2.CANCELLED
            task.isFaulted() -> TaskFactory.forError(task.getError())
            else -> Task2.EMPTY_RESULT
        }
    }
}
