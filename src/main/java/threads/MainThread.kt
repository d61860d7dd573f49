package threads

import functions.Producer
import ir.tapsell.core.ThreadPools

/** Runs a task on the app's main thread. */
object MainThread {
    @JvmStatic
    fun post(task: Producer<*>) = ThreadPools.uiPool.execute { task.invoke() }
}
