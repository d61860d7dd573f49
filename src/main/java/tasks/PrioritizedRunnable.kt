package tasks

import android.os.Process

/**
 * Runs the wrapped runnable with the thread's priority set to the given one first.
 */
class PrioritizedRunnable(val priority: Int, val runnable: Runnable) : Runnable {
    override fun run() {
        Process.setThreadPriority(priority)
        runnable.run()
    }
}
