// Stand-in: the runnable that React Native's tracing stop (app/bridge6/ModuleAdapter) posts to the
// UI thread once the controller stops tracing; no file declares it. Kind 2 tells the controller
// that tracing is now disabled.
package app.bridge4

import com.facebook.react.devsupport.TracingController
import com.facebook.react.devsupport.inspector.TracingState

class TracingTask(private val controller: TracingController, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 2) controller.onTracingStateChanged(TracingState.DISABLED)
    }
}
