// Stands in for Google Play services' trusted-time client internals (com.google.android.gms.time, not
// served), which the Mediator's start (MediatorInitializer) sets up: the client that connects once
// and keeps its connect task, the direct executor of its task chain and the chain's pass-on step.
// The stand-in connector has no service to reach: its task fails, so trusted time stays unset.
package runtime

import android.content.Context
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

class TrustedTimeClient(@JvmField val context: Context) {
    @JvmField val lock = Any()
    @JvmField var cachedTask: Task<Any?>? = null
    @JvmField val connector = Connector()

    class Connector {
        fun request(context: Context): Task<Any?> =
            Tasks.forException(UnsupportedOperationException("No trusted-time service"))
    }
}

enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) = command.run()
}

class TaskContinuationFunction(@JvmField val kind: Int) : Continuation<Any?, Task<Any?>> {
    override fun then(task: Task<Any?>): Task<Any?> = task
}
