/*
 * Holds the current TracingState for a React host and pushes each change to the UI thread.
 * setTracingState stores the state, which TaskInvoker kind 0 later reads, and scheduleStart posts
 * a start task only while scheduled is false.
 */
package app.bridge4

import android.os.Handler
import android.os.Looper
import app.bridge.ReactHostHolder
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.devsupport.B_2
import com.facebook.react.devsupport.inspector.TracingState
import runnables.TaskRunnable

class TracingStateController(val host: ReactHostHolder, val inspector: B_2) : TracingCallbacks {
    var listener: ProfilingOverlay? = null
    @JvmField
    var tracingState: TracingState = TracingState.ENABLED_IN_CDP_MODE
    /**
     * Bound to the main looper, so its callbacks run on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    var attempts = 0
    var scheduled = false

    fun scheduleStart() {
        // The scheduled flag stops repeated calls from posting more than one StartTask until it is
        // cleared.
        if (!scheduled) {
            scheduled = true
            UiThreadUtil.runOnUiThread(StartTask(this, 3))
        }
    }

    fun setTracingState(state: TracingState) {
        tracingState = state
        // Any state other than DISABLED resets attempts to 0 and removes every pending callback
        // and message from the handler. DISABLED keeps both.
        if (state != TracingState.DISABLED) {
            attempts = 0
            handler.removeCallbacksAndMessages(null)
        }
        UiThreadUtil.runOnUiThread(TaskRunnable(this, 22, state))
    }
}
