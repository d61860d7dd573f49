// Stand-in: React Native's dev-support host under its renamed name, as app/bridge6/ModuleAdapter's
// tracing stop reads it; react-android 0.81.4, the only one served, has no background tracing, and
// the real one reaches React Native's native tracer, which cannot load on the JVM. Here no trace
// ever runs: stopping finds none, and tracing is disabled.
// [z] tells whether a trace is being recorded and [B] is the tracing controller, if there is one.
package com.facebook.react.devsupport

import com.facebook.react.devsupport.inspector.TracingState
import com.facebook.react.runtime.ReactHostImpl

class H_2 {
    @JvmField var z = false
    @JvmField var B: TracingController? = null
}

/** The tracing controller: [host] holds the React host, and state changes go to [stateListener]. */
class TracingController(val host: TracingHost, private val stateListener: (TracingState) -> Unit) {
    var isTracing = false

    fun onTracingStateChanged(state: TracingState) = stateListener(state)
}

class TracingHost(val reactHost: TracingReactHost)

/** The React host with the newer React Native's getter of its inspector target. */
class TracingReactHost(val host: ReactHostImpl) {
    fun `getReactHostInspectorTarget$ReactAndroid_release`(): TracingInspectorTarget? = TracingInspectorTarget()
}

/** The inspector target's background-tracing calls. */
class TracingInspectorTarget {
    fun stopBackgroundTrace(): Boolean = false

    fun getTracingState(): TracingState = TracingState.DISABLED
}
