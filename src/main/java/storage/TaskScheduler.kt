package storage

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.support3.Duration
import functions.Producer

/**
 * The billboard timing's timer: it runs each task after its delay on the main looper. A task is
 * queued under the [Runnable] it stands for, so [remove] drops it before it fires.
 */
class TaskScheduler {
    private val handler = Handler(Looper.getMainLooper())

    fun schedule(delay: Duration, task: Producer<*>, token: Runnable? = null) {
        handler.postAtTime({ task.invoke() }, token, SystemClock.uptimeMillis() + delay.toMillis())
    }

    fun remove(task: Runnable?) {
        if (task != null) handler.removeCallbacksAndMessages(task)
    }
}
