// Stands in for an outside SDK's internal Play services task chain (shrunk internals, known to
// app/bridge7/CallbackAdapter by these names): the chain's lock and disposed flag, the state each step
// hands on (its time signal, released on failure), and the pass-through of a failed task.
package timing

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class TaskChain {
    @JvmField val lock = Any()
    @JvmField var disposed = false
}

class TaskChainState(@JvmField val timeSignalSupplier: TimeSignal?) {
    fun interface TimeSignal {
        fun signal()
    }

    fun release() {}
}

object TaskResults {
    /** A failed or cancelled task goes on as a task failed with the same exception. */
    @JvmStatic
    fun forward(task: Task<*>): Task<Any?> =
        Tasks.forException(task.exception ?: java.util.concurrent.CancellationException())
}
