// Stands in for the attribution SDK under io.callavan.sdk (no artifact under this name), known to
// ads/loader/AdLoaderHelper by this name: a runnable that runs another one (kind 1) and logs what it throws.
package runnables

import android.util.Log

class WrappedRunnable(private val kind: Int, private val task: Runnable) : Runnable {
    override fun run() {
        try {
            task.run()
        } catch (t: Throwable) {
            Log.e("Attribution", "Task failed", t)
        }
    }
}
